/*
 * Adds no fields to JsonType: writeToParcel and the Parcel constructor only delegate to the
 * superclass, so the parcel form is exactly the envelope's.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A response of which only the envelope (status, message, timestamp, code) is kept.
 */
public class JsonBasicInfo extends JsonType {

	public static final Parcelable.Creator<JsonBasicInfo> CREATOR = new JsonBasicInfoCreator();

	public JsonBasicInfo() {
	}

	JsonBasicInfo(Parcel in) {
		super(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
}

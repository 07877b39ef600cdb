/*
 * Has no fields of its own: writeToParcel and the Parcel constructor only delegate to JsonType, so
 * the outcome of a send is judged by the envelope alone.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of people/sendFlower; the data object is skipped, so only the envelope is kept.
 */
public class SendFlowerResult extends JsonType {

	public static final Parcelable.Creator CREATOR = new SendFlowerResultCreator();

	public SendFlowerResult() {
	}

	SendFlowerResult(Parcel in) {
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

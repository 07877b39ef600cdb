/*
 * Keeps no state, so its parcel form holds no bytes. A field added later needs a matching write in
 * writeToParcel and read in the Parcel constructor, at the same position.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An ad entry of AdResult. The tree reads no field of it, so it carries none.
 */
public class AdInfo implements Parcelable {

	public static final Parcelable.Creator CREATOR = new AdInfoCreator();

	public AdInfo() {
	}

	/**
	 * Nothing is written, so nothing is read.
	 */
	AdInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}

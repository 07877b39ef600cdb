/*
 * Carries no fields, so parcelling writes nothing and rebuilding gives an empty instance. Any
 * field added needs the same write and read order in both methods.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An ad type entry. The tree reads no field of it, so it carries none.
 */
public class AdTypeInfo implements Parcelable {

	public static final Parcelable.Creator CREATOR = new AdTypeInfoCreator();

	public AdTypeInfo() {
	}

	/**
	 * Nothing is written, so nothing is read.
	 */
	AdTypeInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}

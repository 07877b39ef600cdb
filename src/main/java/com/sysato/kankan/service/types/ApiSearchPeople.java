/*
 * Has no fields, so its Parcel form is empty and every rebuilt instance is blank. A new field must
 * be written in writeToParcel and read in the Parcel constructor in the same order.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The person hit of ApiSearchResult. The tree reads no field of it, so it carries none.
 */
public class ApiSearchPeople implements Parcelable {

	public static final Parcelable.Creator CREATOR = new ApiSearchPeopleCreator();

	public ApiSearchPeople() {
	}

	/**
	 * Nothing is written, so nothing is read.
	 */
	ApiSearchPeople(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}

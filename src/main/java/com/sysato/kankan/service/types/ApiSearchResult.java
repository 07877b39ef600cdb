/*
 * Groups search hits into videos, programs and people, and parcels them as two arrays followed by
 * one object.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiSearchResult extends JsonType {
	public ApiSearchItem[] videos;
	public ApiSearchItem[] programs;
	public ApiSearchPeople people;

	public static final Parcelable.Creator CREATOR = new ApiSearchResultCreator();

	public ApiSearchResult() {
		videos = null;
		programs = null;
		people = null;
	}

	ApiSearchResult(Parcel in) {
		videos = (ApiSearchItem[]) ParcelHelper.readParcelableArray(in, ApiSearchItem.CREATOR);
		programs = (ApiSearchItem[]) ParcelHelper.readParcelableArray(in, ApiSearchItem.CREATOR);
		people = (ApiSearchPeople) ParcelHelper.readParcelable(in, ApiSearchPeople.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only the three payload fields are written, not the inherited status or message. The Parcel
	 * constructor reads them in this same order; reordering either side would hand the wrong bytes
	 * to each creator.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelableArray(dest, videos, flags);
		ParcelHelper.writeParcelableArray(dest, programs, flags);
		ParcelHelper.writeParcelable(dest, people, flags);
	}

}

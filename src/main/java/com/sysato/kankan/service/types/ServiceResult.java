/*
 * Pairs the JsonType envelope with one User and parcels them in that order, the user going through
 * ParcelHelper's single-object methods with User.CREATOR.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A response whose data is a user profile (ServiceResultParser).
 */
public class ServiceResult extends JsonType {

	public User user;

	public static final Parcelable.Creator CREATOR = new ServiceResultCreator();

	/**
	 * user stays null on a new instance until it is assigned.
	 */
	public ServiceResult() {
	}

	ServiceResult(Parcel in) {
		super(in);
		user = (User) ParcelHelper.readParcelable(in, User.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		ParcelHelper.writeParcelable(dest, user, flags);
	}
}

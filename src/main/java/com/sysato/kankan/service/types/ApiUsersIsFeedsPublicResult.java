/*
 * Carries a user's feeds-public flag with the JsonType envelope through a Parcel; the int is
 * written after the superclass fields and read back from the same place.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of users/isFeedsPublic (FeedsPublicParser).
 */
public class ApiUsersIsFeedsPublicResult extends JsonType {

	/** The data value: 1 when the user's feeds are public. */
	public int isPublic;

	public static final Parcelable.Creator<ApiUsersIsFeedsPublicResult> CREATOR =
			new ApiUsersIsFeedsPublicResultCreator();

	public ApiUsersIsFeedsPublicResult() {
	}

	ApiUsersIsFeedsPublicResult(Parcel in) {
		// super(in) must run first so the envelope fields are consumed before the flag is read.
		super(in);
		isPublic = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(isPublic);
	}
}

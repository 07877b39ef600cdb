/*
 * Carries a feed list with the envelope's status and message. The parcel holds status, message and
 * feeds in that order, and the Parcel constructor reads them back in the same order. Timestamp and
 * error code are not parceled.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiFeedsListResult extends JsonType {

	public ApiFeedItem[] feeds;

	public static final Parcelable.Creator CREATOR = new ApiFeedsListResultCreator();

	public ApiFeedsListResult() {
		status = null;
		message = null;
		feeds = null;
	}

	public ApiFeedsListResult(Parcel in) {
		status = in.readString();
		message = in.readString();
		feeds = (ApiFeedItem[]) ParcelHelper.readParcelableArray(in, ApiFeedItem.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(status);
		dest.writeString(message);
		ParcelHelper.writeParcelableArray(dest, feeds, flags);
	}

}

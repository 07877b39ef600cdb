/*
 * Holds a total count and an array of videos. The parcel carries only these two, total first, and
 * leaves the inherited status, message, timestamp and code out.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiVideoResult extends JsonType {

	public int total;
	public VideoInfo[] videos;

	public static final Parcelable.Creator CREATOR = new ApiVideoResultCreator();

	public ApiVideoResult() {
		total = 0;
		videos = null;
	}

	ApiVideoResult(Parcel in) {
		total = in.readInt();
		videos = (VideoInfo[]) ParcelHelper.readParcelableArray(in, VideoInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(total);
		ParcelHelper.writeParcelableArray(dest, videos, flags);
	}

}

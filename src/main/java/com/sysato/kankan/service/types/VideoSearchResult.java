/*
 * Search response made of a total count and an array of VideoInfo, parcelled as that int followed
 * by a length-prefixed array.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoSearchResult implements Parcelable, ServiceTypeMarker {

	public int total = 0;
	public VideoInfo[] videos = null;

	public VideoSearchResult() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// total travels as its own int, separate from the array length prefix, so the two may
		// differ.
		dest.writeInt(total);
		ParcelHelper.writeParcelableArray(dest, videos, flags);
	}

	public static final Creator<VideoSearchResult> CREATOR = new VideoSearchResultCreator();

	VideoSearchResult(Parcel source) {
		total = source.readInt();
		// The cast relies on VideoInfo.CREATOR.newArray returning a VideoInfo array.
		videos = (VideoInfo[]) ParcelHelper.readParcelableArray(source, VideoInfo.CREATOR);
	}
}

/*
 * Lets a Parcel be turned back into a DownloadInfo through its Parcel constructor, and allocates
 * typed arrays. The untyped interface methods delegate to the typed helpers.
 */
package com.sysato.kankan.db;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newInfoArray(size);
	}

	public DownloadInfo createInfo(Parcel source) {
		return new DownloadInfo(source);
	}

	public DownloadInfo[] newInfoArray(int size) {
		return new DownloadInfo[size];
	}
};

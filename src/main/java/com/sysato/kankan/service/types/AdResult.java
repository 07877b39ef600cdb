/*
 * Holds an array of ads that can be passed in a Parcel. writeToParcel writes only the array, and
 * the Parcel constructor reads it back with AdInfo's CREATOR.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class AdResult implements Parcelable, ServiceTypeMarker {

	private AdInfo[] ads;

	/**
	 * 提供给{@link Parcel}对象解析的方法
	 */
	public static final Parcelable.Creator CREATOR = new AdResultCreator();

	public AdResult() {
		this.ads = null;
	}

	AdResult(Parcel in) {
		this.ads = (AdInfo[]) ParcelHelper.readParcelableArray(in, AdInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelableArray(dest, ads, flags);
	}

}

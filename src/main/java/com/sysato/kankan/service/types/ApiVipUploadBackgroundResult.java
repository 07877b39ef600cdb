/*
 * Declares an empty Parcelable and a nested empty ApiTags; neither writes nor reads any bytes, so
 * an instance survives a Parcel round trip only as a fresh object with no state.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the Parcelable plumbing: no code reads this type. ServiceClient.uploadBackground reads the
 * vip/uploadBackground.json answer as an UploadImage, whose url UploadPostTask uses.
 */
public class ApiVipUploadBackgroundResult implements Parcelable {

	public static final Parcelable.Creator<ApiVipUploadBackgroundResult> CREATOR =
			new ApiVipUploadBackgroundResultCreator();

	public ApiVipUploadBackgroundResult() {
	}

	/**
	 * Reads nothing, matching writeToParcel, which writes nothing; a field added to either class
	 * needs both its write and its read, in the same order.
	 */
	ApiVipUploadBackgroundResult(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	/**
	 * Only the Parcelable plumbing, for ApiVipUploadBackgroundResultApiTagsCreator.
	 */
	public static class ApiTags implements Parcelable {

		public static final Parcelable.Creator<ApiTags> CREATOR =
				new ApiVipUploadBackgroundResultApiTagsCreator();

		public ApiTags() {
		}

		ApiTags(Parcel in) {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}
	}
}

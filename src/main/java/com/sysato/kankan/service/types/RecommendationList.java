/*
 * Holds a titled list of recommended apps and parcels it as the title string followed by the
 * application array; each RecommendationInfo parcels its five strings in declaration order.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The recommended-apps list (…_recommendation.xml): a Title and its Application entries.
 */
public class RecommendationList implements Parcelable, ServiceTypeMarker {

	public String title;
	public RecommendationInfo[] applications;

	public static final Parcelable.Creator CREATOR = new RecommendationListCreator();

	public RecommendationList() {
		title = null;
		// applications starts null, which isEmpty treats the same as an empty array.
		applications = null;
	}

	RecommendationList(Parcel in) {
		title = in.readString();
		applications = (RecommendationInfo[]) ParcelHelper.readParcelableArray(in, RecommendationInfo.CREATOR);
	}

	/**
	 * True when there is no application to show.
	 */
	public boolean isEmpty() {
		// Example: null gives true, a zero-length array gives true and one entry gives false; the
		// title plays no part.
		return applications == null || applications.length == 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		ParcelHelper.writeParcelableArray(dest, applications, flags);
	}

	/**
	 * One recommended app. intent is an intent URI that opens it if installed; url is its download
	 * address.
	 */
	public static class RecommendationInfo implements Parcelable {

		public String title;
		public String description;
		public String image;
		public String intent;
		public String url;

		public static final Parcelable.Creator CREATOR = new RecommendationInfoCreator();

		public RecommendationInfo() {
		}

		/**
		 * Reads title, description, image, intent and url, matching writeToParcel; all five are
		 * strings, so a swapped pair would go unnoticed.
		 */
		RecommendationInfo(Parcel in) {
			title = in.readString();
			description = in.readString();
			image = in.readString();
			intent = in.readString();
			url = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(title);
			dest.writeString(description);
			dest.writeString(image);
			dest.writeString(intent);
			dest.writeString(url);
		}
	}
}

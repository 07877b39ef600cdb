/*
 * Wraps the JsonType envelope and an array of per-video cloud records, each pairing a video id
 * with its deleted flag and update time. The Parcel form is the envelope, then the array, with
 * each item written as int, int, long.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of the favourites merge: the cloud state of each favourite video.
 */
public class CloudFavourites extends JsonType {

	public CloudFavouriteItem[] items;

	public static final Parcelable.Creator CREATOR = new CloudFavouritesCreator();

	public CloudFavourites() {
		items = null;
	}

	CloudFavourites(Parcel in) {
		super(in);
		items = (CloudFavouriteItem[]) ParcelHelper.readParcelableArray(in, CloudFavouriteItem.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		ParcelHelper.writeParcelableArray(dest, items, flags);
	}

	public static class CloudFavouriteItem implements Parcelable {

		public int videoId;
		/** The server's is_deleted: 0 favourite, 1 removed. */
		public int state;
		/** The server's updated_at. */
		public long updatedAt;

		public static final Parcelable.Creator CREATOR = new CloudFavouritesItemCreator();

		public CloudFavouriteItem() {
			// videoId starts at -1 so an item that was never filled in can be told apart from a
			// real id; state and updatedAt stay 0.
			videoId = -1;
		}

		CloudFavouriteItem(Parcel in) {
			videoId = in.readInt();
			state = in.readInt();
			// updatedAt is a long, so it must be read with readLong to match writeLong; an int
			// read here would leave half its bytes behind.
			updatedAt = in.readLong();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(videoId);
			dest.writeInt(state);
			dest.writeLong(updatedAt);
		}
	}
}

/*
 * Carries a list of news feed entries together with the JsonType envelope. Each Feed owns one
 * VideosListItem, so parceling nests three levels: the envelope and the feed array, each feed's
 * scalar fields and then its video through the single-object helper, and each video's eight
 * fields. Every level reads in the order it writes, so a change to any field list must be made on
 * both sides.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of feeds/news.json.
 */
public class FeedsNewsResult extends JsonType {

	public Feed[] feeds;

	public static final Parcelable.Creator CREATOR = new FeedsNewsResultCreator();

	public FeedsNewsResult() {
		feeds = null;
	}

	FeedsNewsResult(Parcel in) {
		super(in);
		feeds = (Feed[]) ParcelHelper.readParcelableArray(in, Feed.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		ParcelHelper.writeParcelableArray(dest, feeds, flags);
	}

	/**
	 * One news entry. content is shown as its title; date is the server's created_at (epoch seconds
	 * as text).
	 */
	public static class Feed implements Parcelable {

		/**
		 * id is a long, unlike the int ids of the other records here, and is parceled with
		 * writeLong and readLong.
		 */
		public long id;
		public String content;
		public String url;
		public String date;
		public VideosListItem video;

		public static final Parcelable.Creator CREATOR = new FeedCreator();

		public Feed() {
		}

		Feed(Parcel in) {
			id = in.readLong();
			content = in.readString();
			url = in.readString();
			date = in.readString();
			// video is read last, after the four scalar fields, mirroring writeToParcel.
			video = (VideosListItem) ParcelHelper.readParcelable(in, VideosListItem.CREATOR);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(id);
			dest.writeString(content);
			dest.writeString(url);
			dest.writeString(date);
			ParcelHelper.writeParcelable(dest, video, flags);
		}

		/**
		 * The video a feed entry is about. type is "movie", "tv", "variety", ...
		 */
		public static class VideosListItem implements Parcelable {

			public int id;
			public String type;
			public String title;
			public String image;
			public int playTimes;
			public int episodesCount;
			public int duration;
			public float rating;

			public static final Parcelable.Creator CREATOR = new VideosListItemCreator();

			public VideosListItem() {
				// id starts at -1 to mark a video that was never filled in; the counts, duration
				// and rating stay 0.
				id = -1;
			}

			VideosListItem(Parcel in) {
				id = in.readInt();
				type = in.readString();
				title = in.readString();
				image = in.readString();
				playTimes = in.readInt();
				episodesCount = in.readInt();
				duration = in.readInt();
				// rating is written with writeFloat, so it must be read with readFloat rather than
				// readInt, or its bits come back as a wrong number.
				rating = in.readFloat();
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeInt(id);
				dest.writeString(type);
				dest.writeString(title);
				dest.writeString(image);
				dest.writeInt(playTimes);
				dest.writeInt(episodesCount);
				dest.writeInt(duration);
				dest.writeFloat(rating);
			}
		}
	}
}

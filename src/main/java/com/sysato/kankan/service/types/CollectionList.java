/*
 * Models one collection for parceling: the header fields id, name and type, then an array of
 * CollectionItem, each of which may hold two Line labels. Parent and children each write and read
 * their fields in one fixed order, with the superclass envelope first, and nested objects go
 * through ParcelHelper's single-object and array methods so the same order holds at every level.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One home-page collection (homePageVideoCollections/{id}.json, no envelope): id, name, type and its
 * items. A type of "user" holds people, any other type videos.
 */
public class CollectionList extends JsonType {

	public int id;
	public String name;
	public String type;
	public CollectionItem[] items;

	public static final Parcelable.Creator CREATOR = new CollectionListCreator();

	public CollectionList() {
		// Every field starts empty; items is null rather than a zero-length array, so code that
		// iterates it must check for null first.
		id = 0;
		name = null;
		type = null;
		items = null;
	}

	CollectionList(Parcel in) {
		super(in);
		id = in.readInt();
		name = in.readString();
		type = in.readString();
		items = (CollectionItem[]) ParcelHelper.readParcelableArray(in, CollectionItem.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(type);
		ParcelHelper.writeParcelableArray(dest, items, flags);
	}

	/**
	 * A video or a user. url is the server's detail_url (row click), playUrl the action button's
	 * target; primaryTag and secondaryTag are line1 and line2.
	 */
	public static class CollectionItem implements Parcelable {

		public String title;
		public String imageUrl;
		public String url;
		public int gender;
		public String playUrl;
		public Line primaryTag;
		public Line secondaryTag;
		public boolean isVip;

		public static final Parcelable.Creator CREATOR = new CollectionListItemCreator();

		public CollectionItem() {
			// gender starts at -1, distinct from a parsed 0, so an unset gender can be detected.
			gender = -1;
			isVip = false;
		}

		/**
		 * Order must mirror writeToParcel: four strings and the gender int, then the two Lines
		 * through the single-object helper, then isVip through the boolean helper.
		 */
		CollectionItem(Parcel in) {
			title = in.readString();
			imageUrl = in.readString();
			url = in.readString();
			gender = in.readInt();
			playUrl = in.readString();
			primaryTag = (Line) ParcelHelper.readParcelable(in, Line.CREATOR);
			secondaryTag = (Line) ParcelHelper.readParcelable(in, Line.CREATOR);
			isVip = ParcelHelper.readBoolean(in);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(title);
			dest.writeString(imageUrl);
			dest.writeString(url);
			dest.writeInt(gender);
			dest.writeString(playUrl);
			ParcelHelper.writeParcelable(dest, primaryTag, flags);
			ParcelHelper.writeParcelable(dest, secondaryTag, flags);
			ParcelHelper.writeBoolean(dest, isVip);
		}
	}

	/**
	 * One label line of an item: type 1 means text is a rating, other types are badges.
	 */
	public static class Line implements Parcelable {

		public int type;
		public String text;

		public static final Parcelable.Creator CREATOR = new CollectionListLineCreator();

		public Line() {
			// type starts at -1, which is neither 1 nor any other value that was set, marking a
			// line whose type is unknown.
			type = -1;
		}

		Line(Parcel in) {
			type = in.readInt();
			text = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(type);
			dest.writeString(text);
		}
	}
}

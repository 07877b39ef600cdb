/*
 * Holds a search reply, made of matched items, related items, an optional person and a total,
 * beside the JsonType envelope. SearchItem and SearchPeople each parcel their own fields, and the
 * outer class nests them through ParcelHelper's array and single-object methods. hasResults
 * combines the envelope's success with the three result fields.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of search.json: the data array (items), the "related" array, an optional matched person and
 * total_count.
 */
public class SearchResult extends JsonType {

	public SearchItem[] items;
	public SearchItem[] related;
	public SearchPeople people;
	/**
	 * The server's total, kept apart from items.length; nothing here compares the two.
	 */
	public int totalCount;

	public static final Parcelable.Creator CREATOR = new SearchResultCreator();

	public SearchResult() {
		items = null;
		related = null;
		people = null;
		totalCount = 0;
	}

	/**
	 * Reads the JsonType fields, then items, related, people, totalCount, the order writeToParcel
	 * uses.
	 */
	SearchResult(Parcel in) {
		super(in);
		items = (SearchItem[]) ParcelHelper.readParcelableArray(in, SearchItem.CREATOR);
		related = (SearchItem[]) ParcelHelper.readParcelableArray(in, SearchItem.CREATOR);
		people = (SearchPeople) ParcelHelper.readParcelable(in, SearchPeople.CREATOR);
		totalCount = in.readInt();
	}

	/**
	 * True for a successful reply that holds at least one item, related item or person. The parser
	 * leaves empty arrays null.
	 */
	public boolean hasResults() {
		// A failed reply reports no results even if the arrays were filled, so the envelope check
		// comes first.
		if (!isSuccess()) {
			return false;
		}
		// Example: items null, related of length 2 and people null gives true, while all three
		// null or empty gives false. people only has to be non-null; none of its fields are
		// checked.
		return (items != null && items.length > 0)
				|| (related != null && related.length > 0)
				|| people != null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		ParcelHelper.writeParcelableArray(dest, items, flags);
		ParcelHelper.writeParcelableArray(dest, related, flags);
		ParcelHelper.writeParcelable(dest, people, flags);
		dest.writeInt(totalCount);
	}

	/**
	 * One search hit. firstType/secondType say how firstValue/secondValue are shown (2 is a rating).
	 */
	public static class SearchItem implements Parcelable {

		public String title;
		public String imageUrl;
		public String url;
		public String playUrl;
		public int firstType;
		public String firstValue;
		public int secondType;
		public String secondValue;

		public static final Parcelable.Creator CREATOR = new SearchItemCreator();

		public SearchItem() {
			// Both types start at -1 so an unset label is distinct from every real type, including
			// 2 for a rating.
			firstType = -1;
			secondType = -1;
		}

		SearchItem(Parcel in) {
			title = in.readString();
			imageUrl = in.readString();
			url = in.readString();
			playUrl = in.readString();
			firstType = in.readInt();
			firstValue = in.readString();
			secondType = in.readInt();
			secondValue = in.readString();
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
			dest.writeString(playUrl);
			dest.writeInt(firstType);
			dest.writeString(firstValue);
			dest.writeInt(secondType);
			dest.writeString(secondValue);
		}
	}

	/**
	 * A person whose name matched the search word.
	 */
	public static class SearchPeople implements Parcelable {

		public int id;
		public String name;
		public long weiboId;

		public static final Parcelable.Creator CREATOR = new SearchPeopleCreator();

		public SearchPeople() {
			// id and weiboId start at -1 to mark values never set; weiboId is a long here, unlike
			// the String weiboId of PeopleDetailInfo.
			id = -1;
			weiboId = -1L;
		}

		SearchPeople(Parcel in) {
			id = in.readInt();
			name = in.readString();
			weiboId = in.readLong();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(name);
			dest.writeLong(weiboId);
		}
	}
}

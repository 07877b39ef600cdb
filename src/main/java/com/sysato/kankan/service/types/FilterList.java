/*
 * Holds the values of one filter kind as an array of FilterItem, each an id and a name; the list
 * parcels as one array and each item as id then name.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of videos/all_tags, all_areas and all_years (XML): the filter values of one kind.
 */
public class FilterList implements Parcelable, ServiceTypeMarker {

	public FilterItem[] items;

	public static final Parcelable.Creator CREATOR = new FilterListCreator();

	public FilterList() {
		// items is null on a fresh object, not an empty array.
		items = null;
	}

	FilterList(Parcel in) {
		items = (FilterItem[]) ParcelHelper.readParcelableArray(in, FilterItem.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelableArray(dest, items, flags);
	}

	/**
	 * One filter value: tags are chosen by id, years and areas by name (the element's text).
	 */
	public static class FilterItem implements Parcelable {

		public int id;
		public String name;

		public static final Parcelable.Creator CREATOR = new FilterItemCreator();

		public FilterItem() {
		}

		/**
		 * Reads id then name, in writeToParcel's order.
		 */
		FilterItem(Parcel in) {
			id = in.readInt();
			name = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(name);
		}
	}
}

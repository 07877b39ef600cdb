/*
 * Holds the list of collection tabs, each an id and a name, and parcels it as one array whose
 * elements write id and then name.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of GET homePageVideoCollections (XML): the home page's collection tabs.
 */
public class Collections implements Parcelable, ServiceTypeMarker {

	public Collection[] list;

	public static final Parcelable.Creator CREATOR = new CollectionsCreator();

	public Collections() {
		// list is null, not an empty array, on a fresh object, so callers must null-check before
		// iterating.
		list = null;
	}

	Collections(Parcel in) {
		list = (Collection[]) ParcelHelper.readParcelableArray(in, Collection.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelableArray(dest, list, flags);
	}

	/**
	 * One tab record with no defaults: id stays 0 and name null until set.
	 */
	public static class Collection implements Parcelable {

		public int id;
		public String name;

		public static final Parcelable.Creator CREATOR = new CollectionsCollectionCreator();

		public Collection() {
		}

		/**
		 * Reads id before name, matching writeToParcel.
		 */
		Collection(Parcel in) {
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

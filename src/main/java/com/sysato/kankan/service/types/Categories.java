/*
 * Holds a category list and its reported total, parceled as the count followed by the item array;
 * each CategoryItem carries id, name and image path and parcels them in that field order.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of GET categories (XML): total_count and the category list.
 */
public class Categories implements Parcelable, ServiceTypeMarker {

	public int totalCount;
	public CategoryItem[] items;

	public static final Parcelable.Creator CREATOR = new CategoriesCreator();

	public Categories() {
		// totalCount is stored as given and never checked against items.length, and items is null
		// rather than empty on a fresh object.
		totalCount = 0;
		items = null;
	}

	Categories(Parcel in) {
		totalCount = in.readInt();
		items = (CategoryItem[]) ParcelHelper.readParcelableArray(in, CategoryItem.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(totalCount);
		ParcelHelper.writeParcelableArray(dest, items, flags);
	}

	public static class CategoryItem implements Parcelable {

		public int id;
		public String name;
		public String imagePath;

		public static final Parcelable.Creator CREATOR = new CategoriesCategoryItemCreator();

		public CategoryItem() {
		}

		/**
		 * Reads id, name, imagePath in the order writeToParcel writes them.
		 */
		CategoryItem(Parcel in) {
			id = in.readInt();
			name = in.readString();
			imagePath = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(name);
			dest.writeString(imagePath);
		}
	}
}

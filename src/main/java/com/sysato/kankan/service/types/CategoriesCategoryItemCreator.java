package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for Categories.CategoryItem; newArray lets ParcelHelper build typed arrays of it.
 */
final class CategoriesCategoryItemCreator implements Parcelable.Creator<Categories.CategoryItem> {
    public Categories.CategoryItem createFromParcel(Parcel source) {
        return new Categories.CategoryItem(source);
    }
    public Categories.CategoryItem[] newArray(int size) {
        return new Categories.CategoryItem[size];
    }
}

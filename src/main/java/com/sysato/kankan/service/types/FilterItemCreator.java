package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for FilterList.FilterItem; newArray gives a typed array, so casts after reading succeed.
 */
final class FilterItemCreator implements Parcelable.Creator<FilterList.FilterItem> {
    public FilterList.FilterItem createFromParcel(Parcel source) {
        return new FilterList.FilterItem(source);
    }
    public FilterList.FilterItem[] newArray(int size) {
        return new FilterList.FilterItem[size];
    }
}

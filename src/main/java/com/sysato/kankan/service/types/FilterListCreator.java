/*
 * Recreates FilterList from a Parcel via its Parcel constructor; newArray returns a typed
 * FilterList array.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class FilterListCreator implements Parcelable.Creator<FilterList> {
    public FilterList createFromParcel(Parcel source) {
        return new FilterList(source);
    }
    public FilterList[] newArray(int size) {
        return new FilterList[size];
    }
}

package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for CollectionList.CollectionItem; newArray returns a typed array that ParcelHelper
 * fills.
 */
final class CollectionListItemCreator implements Parcelable.Creator<CollectionList.CollectionItem> {
    public CollectionList.CollectionItem createFromParcel(Parcel source) {
        return new CollectionList.CollectionItem(source);
    }
    public CollectionList.CollectionItem[] newArray(int size) {
        return new CollectionList.CollectionItem[size];
    }
}

/*
 * Recreates CollectionList from a Parcel via its Parcel constructor, and newArray returns typed
 * CollectionList arrays so array casts hold.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class CollectionListCreator implements Parcelable.Creator<CollectionList> {
    public CollectionList createFromParcel(Parcel source) {
        return new CollectionList(source);
    }
    public CollectionList[] newArray(int size) {
        return new CollectionList[size];
    }
}

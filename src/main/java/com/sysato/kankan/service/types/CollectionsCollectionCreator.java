package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for Collections.Collection; typed newArray lets ParcelHelper arrays cast to this type.
 */
final class CollectionsCollectionCreator implements Parcelable.Creator<Collections.Collection> {
    public Collections.Collection createFromParcel(Parcel source) {
        return new Collections.Collection(source);
    }
    public Collections.Collection[] newArray(int size) {
        return new Collections.Collection[size];
    }
}

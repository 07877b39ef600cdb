package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for CollectionList.Line; newArray gives a typed array, so array casts succeed.
 */
final class CollectionListLineCreator implements Parcelable.Creator<CollectionList.Line> {
    public CollectionList.Line createFromParcel(Parcel source) {
        return new CollectionList.Line(source);
    }
    public CollectionList.Line[] newArray(int size) {
        return new CollectionList.Line[size];
    }
}

/*
 * Recreates Collections from a Parcel through its Parcel constructor; newArray returns a typed
 * Collections array for casting.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class CollectionsCreator implements Parcelable.Creator<Collections> {
    public Collections createFromParcel(Parcel source) {
        return new Collections(source);
    }
    public Collections[] newArray(int size) {
        return new Collections[size];
    }
}

/*
 * Rebuilds Categories objects from a Parcel through their Parcel constructor and allocates
 * null-filled arrays of the requested size.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoriesCreator implements Parcelable.Creator<Categories> {

    @Override
    public Categories createFromParcel(Parcel source) {
        return new Categories(source);
    }

    @Override
    public Categories[] newArray(int size) {
        return new Categories[size];
    }
}

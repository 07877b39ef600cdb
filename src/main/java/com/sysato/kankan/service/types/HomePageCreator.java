/*
 * Recreates HomePage from a Parcel through its Parcel constructor; newArray returns a typed
 * HomePage array.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class HomePageCreator implements Parcelable.Creator<HomePage> {
    public HomePage createFromParcel(Parcel source) {
        return new HomePage(source);
    }
    public HomePage[] newArray(int size) {
        return new HomePage[size];
    }
}

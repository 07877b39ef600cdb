/*
 * Recreates HomePage$HomePageItem entries from a Parcel; the typed newArray lets the cast in the
 * HomePage Parcel constructor succeed.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class HomePageItemCreator implements Parcelable.Creator<HomePage$HomePageItem> {
    public HomePage$HomePageItem createFromParcel(Parcel source) {
        return new HomePage$HomePageItem(source);
    }
    public HomePage$HomePageItem[] newArray(int size) {
        return new HomePage$HomePageItem[size];
    }
}

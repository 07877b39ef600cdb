/*
 * Home page response that parcels the JsonType header followed by a length-prefixed array of
 * HomePage$HomePageItem, reading them back in the same order.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePage extends JsonType {

    public HomePage$HomePageItem [] items = null;

    public HomePage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelHelper.writeParcelableArray(dest, items, flags);
    }

    public static final Parcelable.Creator<HomePage> CREATOR = new HomePageCreator();

    public HomePage(Parcel source) {
        super(source);
        // The cast holds because HomePageItemCreator.newArray builds a typed array, and a -1
        // length prefix gives null items.
        items = (HomePage$HomePageItem[]) ParcelHelper.readParcelableArray(source, HomePage$HomePageItem.CREATOR);
    }
}

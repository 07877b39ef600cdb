/*
 * Parcelable entry in a home page list, holding a position, a selection flag, a title and two URL
 * strings. HomePage writes arrays of it through ParcelHelper, and HomePageItemCreator rebuilds
 * each entry through the Parcel constructor.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePage$HomePageItem implements Parcelable {

    public int position = -1;
    public boolean selected = false;
    public String title = "";
    public String imageUrl = "";
    public String targetUrl = "";

    public HomePage$HomePageItem(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        // The boolean goes out as one byte through ParcelHelper, so the constructor must read it
        // back at the same point in the stream.
        ParcelHelper.writeBoolean(dest, selected);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(targetUrl);
    }

    public static final Parcelable.Creator<HomePage$HomePageItem> CREATOR = new HomePageItemCreator();

    public HomePage$HomePageItem(Parcel source) {
        position = source.readInt();
        selected = ParcelHelper.readBoolean(source);
        // Strings come back as they were written, so a null written here reads back as null; the
        // empty-string defaults only apply to the no-arg constructor.
        title = source.readString();
        imageUrl = source.readString();
        targetUrl = source.readString();
    }
}

/*
 * Parcelable summary of one person, made of name, image and id strings, carried in PeopleList
 * arrays and rebuilt by PeopleBriefInfoCreator.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class PeopleList$PeopleBriefInfo implements Parcelable, ServiceTypeMarker {


    public String name = null;
    public String image = null;
    public String id = null;

    public PeopleList$PeopleBriefInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(id);
    }

    /**
     * PeopleList hands this creator to ParcelHelper.readParcelableArray, so its newArray must
     * return a PeopleList$PeopleBriefInfo array for the cast there to hold.
     */
    public static final Creator<PeopleList$PeopleBriefInfo> CREATOR = new PeopleBriefInfoCreator();

    /**
     * Read order must match writeToParcel: name, image, id.
     */
    PeopleList$PeopleBriefInfo(Parcel source) {
        name = source.readString();
        image = source.readString();
        id = source.readString();
    }
}

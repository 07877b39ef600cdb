/*
 * Response holding an array of PeopleList$PeopleBriefInfo, which it parcels through ParcelHelper
 * with a length prefix.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

public class PeopleList extends JsonType {


    public PeopleList$PeopleBriefInfo[] people = null;

    public PeopleList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The stream holds only the length-prefixed people array, which the Parcel constructor
        // reads back; a null array round-trips as null.
        ParcelHelper.writeParcelableArray(dest, people, flags);
    }

    public static final Creator<PeopleList> CREATOR = new PeopleListCreator();

    PeopleList(Parcel source) {
        people = (PeopleList$PeopleBriefInfo[]) ParcelHelper.readParcelableArray(source, PeopleList$PeopleBriefInfo.CREATOR);
    }
}

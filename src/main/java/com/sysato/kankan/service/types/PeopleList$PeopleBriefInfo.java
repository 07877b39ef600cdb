package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Each of the three strings may be null; Parcel.writeString and readString keep null through a
 * round trip.
 */
public class PeopleList$PeopleBriefInfo implements Parcelable, ServiceTypeMarker {


    public String name = null;
    public String avatarUrl = null;
    public String description = null;

    public PeopleList$PeopleBriefInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeString(description);
    }

    public static final Creator<PeopleList$PeopleBriefInfo> CREATOR = new PeopleBriefInfoCreator();

    /**
     * Read order must match writeToParcel: name, avatarUrl, description.
     */
    PeopleList$PeopleBriefInfo(Parcel source) {
        name = source.readString();
        avatarUrl = source.readString();
        description = source.readString();
    }
}

package com.sysato.kankan.service.types;

import android.os.Parcel;

/**
 * Parcelable.Creator for the nested PeopleList$PeopleBriefInfo; both overrides delegate here, so
 * its Parcel constructor must read fields in writeToParcel's order.
 */
final class PeopleBriefInfoCreator implements android.os.Parcelable.Creator
{

    public PeopleList$PeopleBriefInfo readFromParcel(Parcel parcel)
    {
        return new PeopleList$PeopleBriefInfo(parcel);
    }

    public PeopleList$PeopleBriefInfo[] allocArray(int i)
    {
        return new PeopleList$PeopleBriefInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return allocArray(i);
    }

    PeopleBriefInfoCreator()
    {
    }
}

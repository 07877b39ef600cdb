/*
 * Parcel factory for PeopleList; createFromParcel and newArray forward to readFromParcel and
 * allocArray.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class PeopleListCreator implements android.os.Parcelable.Creator
{

    public PeopleList readFromParcel(Parcel parcel)
    {
        return new PeopleList(parcel);
    }

    /**
     * Zero gives an empty array; a negative i throws NegativeArraySizeException.
     */
    public PeopleList[] allocArray(int i)
    {
        return new PeopleList[i];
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

    PeopleListCreator()
    {
    }
}

/*
 * Parcelable.Creator for AdTypeInfo: createFromParcel hands the parcel to readFromParcel, and
 * newArray hands the size to allocArray.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class AdTypeInfoCreator implements android.os.Parcelable.Creator
{

    /**
     * AdTypeInfo's Parcel constructor must read fields in the order they were written.
     */
    public AdTypeInfo readFromParcel(Parcel parcel)
    {
        return new AdTypeInfo(parcel);
    }

    public AdTypeInfo[] allocArray(int i)
    {
        return new AdTypeInfo[i];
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

    AdTypeInfoCreator()
    {
    }
}

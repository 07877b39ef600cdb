/*
 * Parcel factory for VersionInfo objects and arrays; createFromParcel and newArray just forward to
 * typed helpers.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class VersionInfoCreator implements android.os.Parcelable.Creator
{

    /**
     * The VersionInfo Parcel constructor does the reading and must follow the write order.
     */
    public VersionInfo readFromParcel(Parcel parcel)
    {
        return new VersionInfo(parcel);
    }

    public VersionInfo[] allocArray(int i)
    {
        return new VersionInfo[i];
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

    VersionInfoCreator()
    {
    }
}

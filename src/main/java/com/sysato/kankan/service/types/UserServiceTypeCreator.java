/*
 * Builds UserServiceType objects from Parcel data and UserServiceType arrays, with the untyped
 * Creator overrides delegating to readFromParcel and allocArray.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class UserServiceTypeCreator implements android.os.Parcelable.Creator
{

    public UserServiceType readFromParcel(Parcel parcel)
    {
        return new UserServiceType(parcel);
    }

    /**
     * Returns i null slots typed UserServiceType.
     */
    public UserServiceType[] allocArray(int i)
    {
        return new UserServiceType[i];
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

    UserServiceTypeCreator()
    {
    }
}

/*
 * Creator for the nested User.Badge, rebuilding badges from a Parcel and allocating Badge arrays
 * through typed helpers.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class UserBadgeCreator implements android.os.Parcelable.Creator
{

    public User.Badge readFromParcel(Parcel parcel)
    {
        return new User.Badge(parcel);
    }

    /**
     * Slots start null; a negative i throws NegativeArraySizeException.
     */
    public User.Badge[] allocArray(int i)
    {
        return new User.Badge[i];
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

    UserBadgeCreator()
    {
    }
}

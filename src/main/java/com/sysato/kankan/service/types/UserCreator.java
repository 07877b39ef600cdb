/*
 * Recreates User objects from a Parcel and allocates User arrays, the raw overrides forwarding to
 * typed methods.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class UserCreator
    implements android.os.Parcelable.Creator
{

    UserCreator()
    {
    }

    /**
     * User's Parcel constructor must consume fields in the order they were written.
     */
    public User readFromParcel(Parcel parcel)
    {
        return new User(parcel);
    }

    public User[] allocArray(int i)
    {
        return new User[i];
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
}

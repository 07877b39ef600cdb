/*
 * Builds VideoInfo.Person instances from Parcel data and arrays of them, delegating each Creator
 * override to a typed method.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class PersonCreator implements android.os.Parcelable.Creator
{

    public VideoInfo.Person readFromParcel(Parcel parcel)
    {
        return new VideoInfo.Person(parcel);
    }

    public VideoInfo.Person[] allocArray(int i)
    {
        return new VideoInfo.Person[i];
    }

    /**
     * Result is typed Object to satisfy the raw Creator, though the object it returns is a
     * VideoInfo.Person.
     */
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

    PersonCreator()
    {
    }
}

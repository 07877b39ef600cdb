/*
 * Supplies ApiSearchPeople instances and arrays when reading from a Parcel; createFromParcel and
 * newArray just forward to readFromParcel and allocArray.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class ApiSearchPeopleCreator implements android.os.Parcelable.Creator
{

    /**
     * All field decoding happens in the ApiSearchPeople Parcel constructor, which must read values
     * in their written order.
     */
    public ApiSearchPeople readFromParcel(Parcel parcel)
    {
        return new ApiSearchPeople(parcel);
    }

    public ApiSearchPeople[] allocArray(int i)
    {
        return new ApiSearchPeople[i];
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

    ApiSearchPeopleCreator()
    {
    }
}

/*
 * Builds ApiSearchItem objects and arrays for Parcel unmarshalling by delegating the two Creator
 * overrides to typed helpers.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class ApiSearchItemCreator implements android.os.Parcelable.Creator
{

    public ApiSearchItem readFromParcel(Parcel parcel)
    {
        return new ApiSearchItem(parcel);
    }

    /**
     * A negative i makes the array creation throw NegativeArraySizeException; zero yields an empty
     * array.
     */
    public ApiSearchItem[] allocArray(int i)
    {
        return new ApiSearchItem[i];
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

    ApiSearchItemCreator()
    {
    }
}

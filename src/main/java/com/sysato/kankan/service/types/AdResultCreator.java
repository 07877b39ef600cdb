/*
 * Rebuilds AdResult objects and arrays from a Parcel; the untyped Creator overrides forward to
 * typed helpers that do the real work.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class AdResultCreator implements android.os.Parcelable.Creator
{

    public AdResult readFromParcel(Parcel parcel)
    {
        return new AdResult(parcel);
    }

    /**
     * Elements of the returned array are null; a negative i throws NegativeArraySizeException.
     */
    public AdResult[] allocArray(int i)
    {
        return new AdResult[i];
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

    AdResultCreator()
    {
    }
}

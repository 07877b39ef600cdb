/*
 * Supplies ScoredResult objects and arrays during Parcel reading, with the raw overrides
 * delegating to readFromParcel and allocArray.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class ScoredResultCreator implements android.os.Parcelable.Creator
{

    public ScoredResult readFromParcel(Parcel parcel)
    {
        return new ScoredResult(parcel);
    }

    /**
     * Array of length i, every element null.
     */
    public ScoredResult[] allocArray(int i)
    {
        return new ScoredResult[i];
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

    ScoredResultCreator()
    {
    }
}

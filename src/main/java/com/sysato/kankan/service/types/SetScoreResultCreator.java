/*
 * Creator for SetScoreResult, with readFromParcel doing object creation and allocArray doing array
 * creation for the two overrides.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class SetScoreResultCreator implements android.os.Parcelable.Creator
{

    public SetScoreResult readFromParcel(Parcel parcel)
    {
        return new SetScoreResult(parcel);
    }

    /**
     * Zero yields an empty array; negatives throw NegativeArraySizeException.
     */
    public SetScoreResult[] allocArray(int i)
    {
        return new SetScoreResult[i];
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

    SetScoreResultCreator()
    {
    }
}

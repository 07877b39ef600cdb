/*
 * Creator for SearchCandidates: each createFromParcel call builds one object from the parcel's
 * next data, and newArray allocates a typed array of nulls.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class SearchCandidatesCreator implements android.os.Parcelable.Creator
{

    /**
     * The SearchCandidates Parcel constructor's reads must mirror the order the fields were
     * written.
     */
    public SearchCandidates readFromParcel(Parcel parcel)
    {
        return new SearchCandidates(parcel);
    }

    public SearchCandidates[] allocArray(int i)
    {
        return new SearchCandidates[i];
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

    SearchCandidatesCreator()
    {
    }
}

/*
 * Parcel factory for SearchResult; createFromParcel goes through readFromParcel, newArray through
 * allocArray.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class SearchResultCreator implements android.os.Parcelable.Creator
{

    public SearchResult readFromParcel(Parcel parcel)
    {
        return new SearchResult(parcel);
    }

    /**
     * Returns a SearchResult[] of length i filled with nulls.
     */
    public SearchResult[] allocArray(int i)
    {
        return new SearchResult[i];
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

    SearchResultCreator()
    {
    }
}

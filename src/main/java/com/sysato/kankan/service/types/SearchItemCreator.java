/*
 * Recreates the nested SearchResult.SearchItem from a Parcel and allocates SearchItem arrays,
 * routing the untyped Creator overrides to typed helpers.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class SearchItemCreator implements android.os.Parcelable.Creator
{

    public SearchResult.SearchItem readFromParcel(Parcel parcel)
    {
        return new SearchResult.SearchItem(parcel);
    }

    /**
     * Slots start null; a negative i throws NegativeArraySizeException.
     */
    public SearchResult.SearchItem[] allocArray(int i)
    {
        return new SearchResult.SearchItem[i];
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

    SearchItemCreator()
    {
    }
}

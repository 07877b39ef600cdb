/*
 * Builds SearchResult.SearchPeople objects and arrays when unmarshalling, each raw Creator
 * override forwarding to a typed method.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class SearchPeopleCreator implements android.os.Parcelable.Creator
{

    /**
     * All reading happens in SearchPeople's Parcel constructor, in the order the fields were
     * written.
     */
    public SearchResult.SearchPeople readFromParcel(Parcel parcel)
    {
        return new SearchResult.SearchPeople(parcel);
    }

    public SearchResult.SearchPeople[] allocArray(int i)
    {
        return new SearchResult.SearchPeople[i];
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

    SearchPeopleCreator()
    {
    }
}

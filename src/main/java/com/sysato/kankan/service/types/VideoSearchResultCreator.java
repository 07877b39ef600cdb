/*
 * Rebuilds VideoSearchResult objects from a Parcel and allocates VideoSearchResult arrays, each
 * raw Creator override forwarding to a typed method.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class VideoSearchResultCreator implements android.os.Parcelable.Creator
{

    /**
     * Reading happens in the VideoSearchResult Parcel constructor, in the same order the fields
     * were written.
     */
    public VideoSearchResult readFromParcel(Parcel parcel)
    {
        return new VideoSearchResult(parcel);
    }

    public VideoSearchResult[] allocArray(int i)
    {
        return new VideoSearchResult[i];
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

    VideoSearchResultCreator()
    {
    }
}

/*
 * Recreates VideoInfo.Episode objects from a Parcel and allocates Episode arrays, with both
 * Creator overrides forwarding to typed helpers.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class EpisodeCreator implements android.os.Parcelable.Creator
{

    /**
     * Episode's Parcel constructor does all the reading, in the same order the fields were
     * written.
     */
    public VideoInfo.Episode readFromParcel(Parcel parcel)
    {
        return new VideoInfo.Episode(parcel);
    }

    public VideoInfo.Episode[] allocArray(int i)
    {
        return new VideoInfo.Episode[i];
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

    EpisodeCreator()
    {
    }
}

/*
 * Recreates nested VideoInfo.Ad objects from a Parcel and allocates Ad arrays via typed helpers.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class VideoAdCreator implements android.os.Parcelable.Creator
{

    public VideoInfo.Ad readFromParcel(Parcel parcel)
    {
        return new VideoInfo.Ad(parcel);
    }

    /**
     * Array of length i with null slots; negatives throw NegativeArraySizeException.
     */
    public VideoInfo.Ad[] allocArray(int i)
    {
        return new VideoInfo.Ad[i];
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

    VideoAdCreator()
    {
    }
}

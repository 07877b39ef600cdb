/*
 * Creator for VideoInfo: parcels go through readFromParcel to the VideoInfo Parcel constructor,
 * and array requests go to allocArray.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class VideoInfoCreator implements android.os.Parcelable.Creator
{

    public VideoInfo readFromParcel(Parcel parcel)
    {
        return new VideoInfo(parcel);
    }

    public VideoInfo[] allocArray(int i)
    {
        return new VideoInfo[i];
    }

    /**
     * Returns Object for the raw interface; readFromParcel gives the VideoInfo type directly.
     */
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

    VideoInfoCreator()
    {
    }
}

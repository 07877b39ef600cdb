/*
 * Parcel factory for VideoSite objects and arrays, delegating both Creator overrides to typed
 * helpers.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class VideoSiteCreator implements android.os.Parcelable.Creator
{

    public VideoSite readFromParcel(Parcel parcel)
    {
        return new VideoSite(parcel);
    }

    /**
     * Returns i null slots; no VideoSite is built here.
     */
    public VideoSite[] allocArray(int i)
    {
        return new VideoSite[i];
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

    VideoSiteCreator()
    {
    }
}

/*
 * Creator for the nested VideoSite.Site rather than VideoSite itself, building Site objects from a
 * Parcel and allocating Site arrays.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class VideoSiteInfoCreator implements android.os.Parcelable.Creator
{

    /**
     * Site's Parcel constructor reads the fields, in their written order.
     */
    public VideoSite.Site readFromParcel(Parcel parcel)
    {
        return new VideoSite.Site(parcel);
    }

    public VideoSite.Site[] allocArray(int i)
    {
        return new VideoSite.Site[i];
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

    VideoSiteInfoCreator()
    {
    }
}

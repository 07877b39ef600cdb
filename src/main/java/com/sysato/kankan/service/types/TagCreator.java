/*
 * Unmarshals nested VideoInfo.Tag objects and allocates Tag arrays, both overrides forwarding to
 * typed helpers.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class TagCreator implements android.os.Parcelable.Creator
{

    /**
     * Tag's Parcel constructor reads the fields, in their written order.
     */
    public VideoInfo.Tag readFromParcel(Parcel parcel)
    {
        return new VideoInfo.Tag(parcel);
    }

    public VideoInfo.Tag[] allocArray(int i)
    {
        return new VideoInfo.Tag[i];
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

    TagCreator()
    {
    }
}

/*
 * Unmarshals VideoInfo.PlayAddress objects and allocates PlayAddress arrays; the untyped overrides
 * pass through to readFromParcel and allocArray.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class PlayAddressCreator implements android.os.Parcelable.Creator
{

    public VideoInfo.PlayAddress readFromParcel(Parcel parcel)
    {
        return new VideoInfo.PlayAddress(parcel);
    }

    /**
     * Slots start null; this method builds no PlayAddress objects.
     */
    public VideoInfo.PlayAddress[] allocArray(int i)
    {
        return new VideoInfo.PlayAddress[i];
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

    PlayAddressCreator()
    {
    }
}

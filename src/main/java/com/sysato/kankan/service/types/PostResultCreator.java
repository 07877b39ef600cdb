/*
 * Parcel-to-PostResult factory: one PostResult per createFromParcel call, and typed arrays for
 * newArray.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class PostResultCreator implements android.os.Parcelable.Creator
{

    /**
     * Reads happen in PostResult's Parcel constructor, which must follow the write order.
     */
    public PostResult readFromParcel(Parcel parcel)
    {
        return new PostResult(parcel);
    }

    public PostResult[] allocArray(int i)
    {
        return new PostResult[i];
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

    PostResultCreator()
    {
    }
}

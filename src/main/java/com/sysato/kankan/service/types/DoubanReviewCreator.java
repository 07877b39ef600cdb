/*
 * Creator for the nested VideoInfo.DoubanReview: parcels become DoubanReview objects via its
 * Parcel constructor, and arrays are sized by allocArray.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class DoubanReviewCreator implements android.os.Parcelable.Creator
{

    public VideoInfo.DoubanReview readFromParcel(Parcel parcel)
    {
        return new VideoInfo.DoubanReview(parcel);
    }

    public VideoInfo.DoubanReview[] allocArray(int i)
    {
        return new VideoInfo.DoubanReview[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    /**
     * The array comes back with null slots, typed VideoInfo.DoubanReview[] at runtime.
     */
    @Override
    public Object[] newArray(int i)
    {
        return allocArray(i);
    }

    DoubanReviewCreator()
    {
    }
}

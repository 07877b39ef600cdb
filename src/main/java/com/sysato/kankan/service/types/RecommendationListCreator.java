/*
 * Rebuilds RecommendationList objects from a Parcel and sizes RecommendationList arrays, each
 * Creator override forwarding to its typed counterpart.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class RecommendationListCreator implements android.os.Parcelable.Creator
{

    /**
     * Field decoding lives in RecommendationList's Parcel constructor and must match the order of
     * writing.
     */
    public RecommendationList readFromParcel(Parcel parcel)
    {
        return new RecommendationList(parcel);
    }

    public RecommendationList[] allocArray(int i)
    {
        return new RecommendationList[i];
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

    RecommendationListCreator()
    {
    }
}

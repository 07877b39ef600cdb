/*
 * Creator for the nested RecommendationList.RecommendationInfo, turning Parcel data into
 * RecommendationInfo objects and allocating RecommendationInfo arrays through typed helpers behind
 * the raw overrides.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class RecommendationInfoCreator implements android.os.Parcelable.Creator
{

    public RecommendationList.RecommendationInfo readFromParcel(Parcel parcel)
    {
        return new RecommendationList.RecommendationInfo(parcel);
    }

    /**
     * Returns i null slots; a negative count throws NegativeArraySizeException.
     */
    public RecommendationList.RecommendationInfo[] allocArray(int i)
    {
        return new RecommendationList.RecommendationInfo[i];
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

    RecommendationInfoCreator()
    {
    }
}

/*
 * Parcel factory for ApiSocketIOLoadMultiUserBasicInfosResult objects and arrays; the Creator
 * overrides are thin forwards to readFromParcel and allocArray.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class ApiSocketIOLoadMultiUserBasicInfosResultCreator implements android.os.Parcelable.Creator
{

    public ApiSocketIOLoadMultiUserBasicInfosResult readFromParcel(Parcel parcel)
    {
        return new ApiSocketIOLoadMultiUserBasicInfosResult(parcel);
    }

    /**
     * Returns a typed array of length i with every slot null; a negative i throws
     * NegativeArraySizeException.
     */
    public ApiSocketIOLoadMultiUserBasicInfosResult[] allocArray(int i)
    {
        return new ApiSocketIOLoadMultiUserBasicInfosResult[i];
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

    /**
     * Package-private constructor keeps instantiation inside this package.
     */
    ApiSocketIOLoadMultiUserBasicInfosResultCreator()
    {
    }
}

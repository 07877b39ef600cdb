/*
 * Creates ApiSocketIOLoadUserBasicInfoResult instances and arrays from Parcel data, routing each
 * untyped Creator call to a method that returns the concrete type.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class ApiSocketIOLoadUserBasicInfoResultCreator implements android.os.Parcelable.Creator
{

    public ApiSocketIOLoadUserBasicInfoResult readFromParcel(Parcel parcel)
    {
        return new ApiSocketIOLoadUserBasicInfoResult(parcel);
    }

    public ApiSocketIOLoadUserBasicInfoResult[] allocArray(int i)
    {
        return new ApiSocketIOLoadUserBasicInfoResult[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    /**
     * Declared Object[] by the raw interface, yet the runtime array type is
     * ApiSocketIOLoadUserBasicInfoResult[] from allocArray.
     */
    @Override
    public Object[] newArray(int i)
    {
        return allocArray(i);
    }

    ApiSocketIOLoadUserBasicInfoResultCreator()
    {
    }
}

/*
 * Recreates ServiceResult objects from a Parcel and builds ServiceResult arrays, via typed helpers
 * behind the raw Creator methods.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class ServiceResultCreator implements android.os.Parcelable.Creator
{

    /**
     * The ServiceResult Parcel constructor must read fields in the same order they were written.
     */
    public ServiceResult readFromParcel(Parcel parcel)
    {
        return new ServiceResult(parcel);
    }

    public ServiceResult[] allocArray(int i)
    {
        return new ServiceResult[i];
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

    ServiceResultCreator()
    {
    }
}

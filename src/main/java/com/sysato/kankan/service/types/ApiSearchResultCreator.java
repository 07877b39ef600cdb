/*
 * Creator for ApiSearchResult: reading a parcel goes createFromParcel, then readFromParcel, then
 * the ApiSearchResult Parcel constructor; newArray goes through allocArray.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class ApiSearchResultCreator implements android.os.Parcelable.Creator
{

    public ApiSearchResult readFromParcel(Parcel parcel)
    {
        return new ApiSearchResult(parcel);
    }

    public ApiSearchResult[] allocArray(int i)
    {
        return new ApiSearchResult[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    /**
     * The returned array holds i nulls typed as ApiSearchResult.
     */
    @Override
    public Object[] newArray(int i)
    {
        return allocArray(i);
    }

    ApiSearchResultCreator()
    {
    }
}

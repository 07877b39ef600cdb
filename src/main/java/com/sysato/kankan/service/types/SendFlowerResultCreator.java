/*
 * Turns Parcel data into SendFlowerResult objects and allocates SendFlowerResult arrays; the raw
 * Creator overrides only forward.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class SendFlowerResultCreator implements android.os.Parcelable.Creator
{

    public SendFlowerResult readFromParcel(Parcel parcel)
    {
        return new SendFlowerResult(parcel);
    }

    public SendFlowerResult[] allocArray(int i)
    {
        return new SendFlowerResult[i];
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
     * Package-private constructor limits instantiation to this package.
     */
    SendFlowerResultCreator()
    {
    }
}

/*
 * Turns Parcel data into ApiFeedItemContentObject instances or arrays; because the Creator is raw,
 * its overrides return Object and delegate to typed methods.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class ApiFeedItemContentObjectCreator implements android.os.Parcelable.Creator
{

    public ApiFeedItemContentObject readFromParcel(Parcel parcel)
    {
        return new ApiFeedItemContentObject(parcel);
    }

    /**
     * Gives an array of i null slots for the caller to fill; no element is built here.
     */
    public ApiFeedItemContentObject[] allocArray(int i)
    {
        return new ApiFeedItemContentObject[i];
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

    ApiFeedItemContentObjectCreator()
    {
    }
}

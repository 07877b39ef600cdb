/*
 * Recreates ApiFeedItem objects from a Parcel through readFromParcel and sizes ApiFeedItem arrays
 * through allocArray, both reached from the Creator overrides.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class ApiFeedItemCreator implements android.os.Parcelable.Creator
{

    public ApiFeedItem readFromParcel(Parcel parcel)
    {
        return new ApiFeedItem(parcel);
    }

    public ApiFeedItem[] allocArray(int i)
    {
        return new ApiFeedItem[i];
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
     * Package-private, so only code in this package can create the creator.
     */
    ApiFeedItemCreator()
    {
    }
}

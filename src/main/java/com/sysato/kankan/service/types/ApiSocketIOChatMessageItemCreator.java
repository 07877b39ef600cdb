/*
 * Recreates ApiSocketIOChatMessageItem objects from a Parcel and allocates arrays of them; the raw
 * Creator overrides delegate to typed methods so no casts are needed inside.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class ApiSocketIOChatMessageItemCreator implements android.os.Parcelable.Creator
{

    public ApiSocketIOChatMessageItem readFromParcel(Parcel parcel)
    {
        return new ApiSocketIOChatMessageItem(parcel);
    }

    /**
     * Array slots start null; nothing is read from any parcel here.
     */
    public ApiSocketIOChatMessageItem[] allocArray(int i)
    {
        return new ApiSocketIOChatMessageItem[i];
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

    ApiSocketIOChatMessageItemCreator()
    {
    }
}

/*
 * Unmarshals ApiSocketIOLoadHistoryMessagesResult objects: createFromParcel passes the parcel to
 * readFromParcel, which calls the type's Parcel constructor, while newArray defers to allocArray.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;

final class ApiSocketIOLoadHistoryMessagesResultCreator implements android.os.Parcelable.Creator
{

    /**
     * Each call consumes data from the parcel's current position, so the constructor's read order
     * must match the write order.
     */
    public ApiSocketIOLoadHistoryMessagesResult readFromParcel(Parcel parcel)
    {
        return new ApiSocketIOLoadHistoryMessagesResult(parcel);
    }

    public ApiSocketIOLoadHistoryMessagesResult[] allocArray(int i)
    {
        return new ApiSocketIOLoadHistoryMessagesResult[i];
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

    ApiSocketIOLoadHistoryMessagesResultCreator()
    {
    }
}

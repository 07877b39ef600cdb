/*
 * Holds an array of chat messages plus the envelope's status and message. The parcel stores
 * status, message and the message array in that order.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiSocketIOLoadHistoryMessagesResult extends JsonType {
    public ApiSocketIOChatMessageItem[] messages;

    public static final Parcelable.Creator CREATOR = new ApiSocketIOLoadHistoryMessagesResultCreator();

    public ApiSocketIOLoadHistoryMessagesResult() {
        status = null;
        message = null;
        messages = null;
    }

    /**
     * Reads back in writeToParcel's order; timestamp and error code from JsonType are not
     * restored.
     */
    public ApiSocketIOLoadHistoryMessagesResult(Parcel in) {
        status = in.readString();
        message = in.readString();
        messages = (ApiSocketIOChatMessageItem[]) ParcelHelper.readParcelableArray(in, ApiSocketIOChatMessageItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
        ParcelHelper.writeParcelableArray(dest, messages, flags);
    }

}

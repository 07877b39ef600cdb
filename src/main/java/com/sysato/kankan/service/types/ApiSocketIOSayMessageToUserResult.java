/*
 * Holds a single chat message with the envelope's status and message, parcelled after the two
 * strings.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiSocketIOSayMessageToUserResult extends JsonType {

    /**
     * Distinct from the inherited message string, which carries the envelope's text; this field
     * holds the chat item itself.
     */
    public ApiSocketIOChatMessageItem message2;

    public static final Parcelable.Creator CREATOR = new ApiSocketIOSayMessageToUserResultCreator();

    public ApiSocketIOSayMessageToUserResult() {
        status = null;
        message = null;
        message2 = null;
    }

    /**
     * Reads status, message and then message2, in writeToParcel's order.
     */
    public ApiSocketIOSayMessageToUserResult(Parcel in) {
        status = in.readString();
        message = in.readString();
        message2 = (ApiSocketIOChatMessageItem) ParcelHelper.readParcelable(in, ApiSocketIOChatMessageItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
        ParcelHelper.writeParcelable(dest, message2, flags);
    }

}

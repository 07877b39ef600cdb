package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for MessageList.Message; newArray returns typed arrays for ParcelHelper.
 */
final class MessageCreator implements Parcelable.Creator<MessageList.Message> {
    public MessageList.Message createFromParcel(Parcel source) {
        return new MessageList.Message(source);
    }
    public MessageList.Message[] newArray(int size) {
        return new MessageList.Message[size];
    }
}

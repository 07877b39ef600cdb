/*
 * Recreates MessageList from a Parcel through its Parcel constructor; newArray returns a typed
 * MessageList array.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageListCreator implements Parcelable.Creator<MessageList> {
    public MessageList createFromParcel(Parcel source) {
        return new MessageList(source);
    }
    public MessageList[] newArray(int size) {
        return new MessageList[size];
    }
}

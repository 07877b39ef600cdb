/*
 * A chat message with its sender and receiver that can be both parcelled and Java-serialized. Only
 * the seven wire fields are parcelled, in a fixed order shared by writeToParcel and the Parcel
 * constructor.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ApiSocketIOChatMessageItem implements Parcelable, Serializable {

    public int id;
    public String content;
    public int type;
    public long time;
    public ApiSocketIOUserInfo sender;
    public ApiSocketIOUserInfo receiver;
    public boolean read;
    /** Screen state, not sent: whether the list shows this message's time, and a conversation's unread count. */
    public transient boolean showTime;
    public transient int unreadCount;

    public static final Parcelable.Creator CREATOR = new ApiSocketIOChatMessageItemCreator();

    public ApiSocketIOChatMessageItem() {
        id = 0;
        content = null;
        type = 0;
        time = 0;
        sender = null;
        receiver = null;
        read = false;
    }

    /**
     * Fields are read in the exact order writeToParcel writes them. showTime and unreadCount are
     * not in the parcel, so an unparcelled item has them false and 0. A deserialized item has the
     * same values, because those fields are transient.
     */
    public ApiSocketIOChatMessageItem(Parcel in) {
        id = in.readInt();
        content = in.readString();
        type = in.readInt();
        time = in.readLong();
        sender = (ApiSocketIOUserInfo) ParcelHelper.readParcelable(in, ApiSocketIOUserInfo.CREATOR);
        receiver = (ApiSocketIOUserInfo) ParcelHelper.readParcelable(in, ApiSocketIOUserInfo.CREATOR);
        read = ParcelHelper.readBoolean(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeLong(time);
        ParcelHelper.writeParcelable(dest, sender, flags);
        ParcelHelper.writeParcelable(dest, receiver, flags);
        ParcelHelper.writeBoolean(dest, read);
    }

}

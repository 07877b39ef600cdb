/*
 * Holds inbox messages as an array of Message records; the list parcels as that one array and each
 * Message as its seven fields, id and type first and status last.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of GET messages (XML).
 */
public class MessageList implements Parcelable, ServiceTypeMarker {

	public Message[] messages;

	public static final Parcelable.Creator CREATOR = new MessageListCreator();

	public MessageList() {
		messages = null;
	}

	MessageList(Parcel in) {
		messages = (Message[]) ParcelHelper.readParcelableArray(in, Message.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelableArray(dest, messages, flags);
	}

	/**
	 * One inbox message, also stored in the message table. name is the server's type_name;
	 * createTime is created_at, "yyyy-MM-dd HH:mm:ss"; status is 0 unread, 1 read, 2 removed.
	 */
	public static class Message implements Parcelable {

		public int id;
		public int type;
		public String name;
		public String title;
		public String url;
		public String createTime;
		public int status;

		public static final Parcelable.Creator CREATOR = new MessageCreator();

		public Message() {
			// status starts at 0, the unread value, so a new message counts as unread until it is
			// set otherwise.
			status = 0;
		}

		/**
		 * Two ints, four strings, then an int: the order must match writeToParcel exactly, because
		 * reading an int where a string was written shifts every later field.
		 */
		Message(Parcel in) {
			id = in.readInt();
			type = in.readInt();
			name = in.readString();
			title = in.readString();
			url = in.readString();
			createTime = in.readString();
			status = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeInt(type);
			dest.writeString(name);
			dest.writeString(title);
			dest.writeString(url);
			dest.writeString(createTime);
			dest.writeInt(status);
		}
	}
}

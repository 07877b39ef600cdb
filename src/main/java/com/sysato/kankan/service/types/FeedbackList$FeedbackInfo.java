/*
 * One feedback entry with id, read flag, text and time, parcelled in that order by writeToParcel
 * and read back in the same order.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表示一个反馈消息类型
 */
public class FeedbackList$FeedbackInfo implements Parcelable, ServiceTypeMarker {

	public int id;
	public boolean read;
	public String content;
	public String time;

	/**
	 * 提供给{@link Parcel}对象解析的方法
	 */
	public static final Parcelable.Creator CREATOR = new FeedbackInfoCreator();

	/**
	 * 构建一个反馈消息对象
	 */
	public FeedbackList$FeedbackInfo() {
		// A new entry starts with id -1 and empty strings rather than null, so content and time
		// are non-null until something assigns them.
		this.id = -1;
		this.read = false;
		this.content = "";
		this.time = "";
	}

	FeedbackList$FeedbackInfo(Parcel in) {
		id = in.readInt();
		read = ParcelHelper.readBoolean(in);
		content = in.readString();
		time = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		ParcelHelper.writeBoolean(dest, read);
		dest.writeString(content);
		dest.writeString(time);
	}

}

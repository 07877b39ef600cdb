/*
 * Holds a user's profile fields and moves them by Parcel or by Java serialization. The Parcel form
 * lists the fields in a fixed order, with isVip passed through ParcelHelper's boolean pair since
 * it is the only boolean. Serialization needs nothing extra, because every field is a String or a
 * primitive.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Basic user info as sent by the socket server and the user list, feed and tag endpoints.
 * Serializable because ApiSocketIOChatMessageItem holds two of them.
 */
public class ApiSocketIOUserInfo implements Parcelable, Serializable {

	public String id;
	public String nickname;
	/** Avatar image url (the "image" key). */
	public String avatar;
	/** Header cover shown for VIP users on the other-user screen; no parser fills it. */
	public String coverImage;
	public int gender;
	public int age;
	public int level;
	public boolean isVip;
	/**
	 * facebookId and weiboId are longs, so both methods use readLong and writeLong for them.
	 */
	public long facebookId;
	public long weiboId;
	public String qq;
	public String account;
	public String signature;
	public String remark;
	public int status;

	public static final Parcelable.Creator<ApiSocketIOUserInfo> CREATOR = new ApiSocketIOUserInfoCreator();

	public ApiSocketIOUserInfo() {
	}

	ApiSocketIOUserInfo(Parcel in) {
		id = in.readString();
		nickname = in.readString();
		avatar = in.readString();
		coverImage = in.readString();
		gender = in.readInt();
		age = in.readInt();
		level = in.readInt();
		// Must stay between level and facebookId on both sides, or the longs after it are read
		// from the wrong offset.
		isVip = ParcelHelper.readBoolean(in);
		facebookId = in.readLong();
		weiboId = in.readLong();
		qq = in.readString();
		account = in.readString();
		signature = in.readString();
		remark = in.readString();
		status = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(nickname);
		dest.writeString(avatar);
		dest.writeString(coverImage);
		dest.writeInt(gender);
		dest.writeInt(age);
		dest.writeInt(level);
		ParcelHelper.writeBoolean(dest, isVip);
		dest.writeLong(facebookId);
		dest.writeLong(weiboId);
		dest.writeString(qq);
		dest.writeString(account);
		dest.writeString(signature);
		dest.writeString(remark);
		dest.writeInt(status);
	}
}

/*
 * Holds one user's profile, follow counts, VIP state and badges as public fields and passes them
 * between Android components as a Parcel. writeToParcel writes every field in a fixed order, and
 * the package-private Parcel constructor reads them back in that same order. The nested Badge
 * array sits in the middle of that stream and goes through ParcelHelper, as do the two booleans.
 * Badge is parcelled the same way on its own, and it also supports Java serialization, which User
 * itself does not.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A user profile as returned by users/profile and the passport calls (ServiceResultParser).
 * The third-party ids follow the vendor numbering of ThirdPartyRegistry: 0 weibo, 1 facebook,
 * 2 qq.
 */
public class User implements Parcelable {

	public String id;
	public String nickname;
	public String imageUrl;
	/** Also read as the user type by the other-user screen. */
	public int level;
	public int gender;
	public int age;
	public long experience;
	public long experienceInLevel;
	public long experienceNeedInLevel;
	public String weiboId;
	public String facebookId;
	public String renrenId;
	public String qq;
	public Badge[] badges;
	/** Whether the logged-in user follows this user (is_following). */
	public boolean isFollowed;
	/** How many users this user follows. */
	public int followCount;
	/** How many users follow this user. */
	public int followedCount;
	public String vipBackground;
	public boolean isVip;
	/** VIP end time (vip_end_at); 0 when the user is not VIP. */
	public long expireTime;
	/** VIP seconds left (vip_seconds_left); 0 when the user is not VIP. */
	public long vipDuration;

	/**
	 * Rebuilds users from a Parcel. It is declared as a raw Parcelable.Creator, so whatever it
	 * returns has to be cast by the caller.
	 */
	public static final Parcelable.Creator CREATOR = new UserCreator();

	public User() {
	}

	/**
	 * Must read the fields in exactly the order writeToParcel writes them. Parcel values carry no
	 * names, so adding, dropping or moving a field on one side only shifts every later read onto
	 * the wrong value.
	 */
	User(Parcel in) {
		id = in.readString();
		nickname = in.readString();
		imageUrl = in.readString();
		level = in.readInt();
		gender = in.readInt();
		age = in.readInt();
		experience = in.readLong();
		experienceInLevel = in.readLong();
		experienceNeedInLevel = in.readLong();
		weiboId = in.readString();
		facebookId = in.readString();
		renrenId = in.readString();
		qq = in.readString();
		// Badge.CREATOR is passed so that each array element is rebuilt as a Badge. The array sits
		// between qq and isFollowed on both sides.
		badges = (Badge[]) ParcelHelper.readParcelableArray(in, Badge.CREATOR);
		// Booleans are read with ParcelHelper here and written with ParcelHelper in writeToParcel,
		// so the two helpers must stay paired.
		isFollowed = ParcelHelper.readBoolean(in);
		followCount = in.readInt();
		followedCount = in.readInt();
		vipBackground = in.readString();
		isVip = ParcelHelper.readBoolean(in);
		expireTime = in.readLong();
		vipDuration = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as the Parcel constructor reads. The flags are passed on only to the badge
		// array.
		dest.writeString(id);
		dest.writeString(nickname);
		dest.writeString(imageUrl);
		dest.writeInt(level);
		dest.writeInt(gender);
		dest.writeInt(age);
		dest.writeLong(experience);
		dest.writeLong(experienceInLevel);
		dest.writeLong(experienceNeedInLevel);
		dest.writeString(weiboId);
		dest.writeString(facebookId);
		dest.writeString(renrenId);
		dest.writeString(qq);
		ParcelHelper.writeParcelableArray(dest, badges, flags);
		ParcelHelper.writeBoolean(dest, isFollowed);
		dest.writeInt(followCount);
		dest.writeInt(followedCount);
		dest.writeString(vipBackground);
		ParcelHelper.writeBoolean(dest, isVip);
		dest.writeLong(expireTime);
		dest.writeLong(vipDuration);
	}

	/**
	 * A badge (medal) of a user. Serializable as well, because AccountHelper stores the badge
	 * array with Java serialization.
	 */
	public static class Badge implements Parcelable, Serializable {

		/** Medal id, 1-based; it also picks the medal drawable. */
		public int id;
		public String name;
		public String description;
		/** Shown as the medal's count. */
		public int level;

		public static final Parcelable.Creator CREATOR = new UserBadgeCreator();

		public Badge() {
		}

		/**
		 * Reads id, name, description and level, matching the order of writeToParcel below.
		 */
		Badge(Parcel in) {
			id = in.readInt();
			name = in.readString();
			description = in.readString();
			level = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(name);
			dest.writeString(description);
			dest.writeInt(level);
		}
	}
}

/*
 * Holds one person's profile as text fields, flower counters and a list of their videos, on top of
 * the JsonType envelope. Parceling writes the envelope, fifteen strings, the two flower ints and
 * the video array, and the Parcel constructor reads them back in exactly that order. PeopleVideos
 * parcels its three strings the same way.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Details of a person (actor, director) from people/detailInfo (PeopleDetailParser).
 */
public class PeopleDetailInfo extends JsonType {

	/**
	 * id is a String here, whereas SearchPeople holds a person id as an int, so the two cannot be
	 * compared without conversion.
	 */
	public String id;
	public String name;
	public String englishName;
	public String imageUrl;
	public String gender;
	public String bloodType;
	/**
	 * height, birthday and the other profile values are kept as text as received; nothing here
	 * parses or checks them.
	 */
	public String height;
	public String birthday;
	public String birthplace;
	public String area;
	public String occupation;
	public String constellation;
	public String alias;
	public String intro;
	/** "0" when the person has no weibo account. */
	public String weiboId;
	public int flowerCount;
	/** 1 while a flower can still be sent (can_send_flower), 0 once sent or not allowed. */
	public int flowerState;
	public PeopleVideos[] videos;

	public static final Parcelable.Creator<PeopleDetailInfo> CREATOR = new PeopleDetailInfoCreator();

	public PeopleDetailInfo() {
	}

	/**
	 * With fifteen consecutive strings, a read out of order does not fail but silently moves
	 * values into the wrong fields, so any added or reordered field must change both here and
	 * writeToParcel.
	 */
	PeopleDetailInfo(Parcel in) {
		super(in);
		id = in.readString();
		name = in.readString();
		englishName = in.readString();
		imageUrl = in.readString();
		gender = in.readString();
		bloodType = in.readString();
		height = in.readString();
		birthday = in.readString();
		birthplace = in.readString();
		area = in.readString();
		occupation = in.readString();
		constellation = in.readString();
		alias = in.readString();
		intro = in.readString();
		weiboId = in.readString();
		flowerCount = in.readInt();
		flowerState = in.readInt();
		videos = (PeopleVideos[]) ParcelHelper.readParcelableArray(in, PeopleVideos.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(englishName);
		dest.writeString(imageUrl);
		dest.writeString(gender);
		dest.writeString(bloodType);
		dest.writeString(height);
		dest.writeString(birthday);
		dest.writeString(birthplace);
		dest.writeString(area);
		dest.writeString(occupation);
		dest.writeString(constellation);
		dest.writeString(alias);
		dest.writeString(intro);
		dest.writeString(weiboId);
		dest.writeInt(flowerCount);
		dest.writeInt(flowerState);
		ParcelHelper.writeParcelableArray(dest, videos, flags);
	}

	/**
	 * A video the person appears in.
	 */
	public static class PeopleVideos implements Parcelable {

		/**
		 * Video id held as a String, unlike the int id of VideosListItem.
		 */
		public String id;
		public String title;
		public String image;

		public static final Parcelable.Creator CREATOR = new PeopleVideosCreator();

		public PeopleVideos() {
		}

		PeopleVideos(Parcel in) {
			id = in.readString();
			title = in.readString();
			image = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(title);
			dest.writeString(image);
		}
	}
}

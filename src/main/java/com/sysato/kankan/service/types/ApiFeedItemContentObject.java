/*
 * Holds a feed entry's content object and copies its ten fields to and from a Parcel in one fixed
 * order. Ints and strings are interleaved exactly as written, so the two methods must change
 * together.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The object a feed entry is about (content_object of a feed item).
 */
public class ApiFeedItemContentObject implements Parcelable {

	public int id;
	public int type;
	public String image;
	public String title;
	public String line1;
	public String line2;
	public int score;
	/** Star pk operation (star_pk_operation): "up" or another value for down. */
	public String pkType;
	public String url;
	public int count;

	public static final Parcelable.Creator CREATOR = new ApiFeedItemContentObjectCreator();

	public ApiFeedItemContentObject() {
	}

	/**
	 * Strings written as null come back as null, so an absent pkType or url stays absent after the
	 * round trip.
	 */
	ApiFeedItemContentObject(Parcel in) {
		id = in.readInt();
		type = in.readInt();
		image = in.readString();
		title = in.readString();
		line1 = in.readString();
		line2 = in.readString();
		score = in.readInt();
		pkType = in.readString();
		url = in.readString();
		count = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeString(image);
		dest.writeString(title);
		dest.writeString(line1);
		dest.writeString(line2);
		dest.writeInt(score);
		dest.writeString(pkType);
		dest.writeString(url);
		dest.writeInt(count);
	}
}

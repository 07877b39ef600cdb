/*
 * Holds one feed entry and carries it across a Parcel. writeToParcel and the Parcel constructor
 * walk the fields in the same order. The nested target and user objects are written and read
 * through ParcelHelper at matching positions, so a change on one side needs the same change on the
 * other.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a feed list (FeedsListParser).
 */
public class ApiFeedItem implements Parcelable {

	public int id;
	/** Feed type; picks the card layout (2 score, 4 flower, 5 star pk, 6 award). */
	public int type;
	public String url;
	/** Creation time (created_at), in seconds. */
	public long time;
	/** The feed title (what the user did), shown after the user's nickname. */
	public String action;
	public String subtitle;
	/** The user's own text (content_text). */
	public String text;
	/** What the feed is about (content_object). */
	public ApiFeedItemContentObject target;
	/**
	 * The user the entry belongs to, whose nickname comes before action.
	 */
	public ApiSocketIOUserInfo user;
	/** No parser fills this; an empty value selects the plain layout in the video feed list. */
	public String imageUrl;

	public static final Parcelable.Creator CREATOR = new ApiFeedItemCreator();

	public ApiFeedItem() {
	}

	/**
	 * time is the only long here; reading it with readInt would shift every field after it.
	 */
	ApiFeedItem(Parcel in) {
		id = in.readInt();
		type = in.readInt();
		url = in.readString();
		time = in.readLong();
		action = in.readString();
		subtitle = in.readString();
		text = in.readString();
		// The nested type's own CREATOR is what rebuilds target; user uses
		// ApiSocketIOUserInfo.CREATOR in the same way.
		target = (ApiFeedItemContentObject) ParcelHelper.readParcelable(in,
				ApiFeedItemContentObject.CREATOR);
		user = (ApiSocketIOUserInfo) ParcelHelper.readParcelable(in, ApiSocketIOUserInfo.CREATOR);
		imageUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeString(url);
		dest.writeLong(time);
		dest.writeString(action);
		dest.writeString(subtitle);
		dest.writeString(text);
		ParcelHelper.writeParcelable(dest, target, flags);
		ParcelHelper.writeParcelable(dest, user, flags);
		dest.writeString(imageUrl);
	}
}

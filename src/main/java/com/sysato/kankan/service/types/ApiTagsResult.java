/*
 * Holds a parsed tags reply as two parallel public arrays, tags and users, on top of the JsonType
 * envelope, and moves it between components as a Parcel. The Parcel constructor and writeToParcel
 * must stay symmetric: superclass fields first, then tags, then users, because a Parcel is read
 * strictly in the order it was written.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tags of a video and the users who tagged it (TagsParser).
 */
public class ApiTagsResult extends JsonType {

	public ApiTags[] tags;
	public ApiSocketIOUserInfo[] users;

	public static final Parcelable.Creator<ApiTagsResult> CREATOR = new ApiTagsResultCreator();

	public ApiTagsResult() {
	}

	ApiTagsResult(Parcel in) {
		super(in);
		// Each array is rebuilt with its element type's CREATOR, so the element classes decide how
		// many bytes each entry takes.
		tags = (ApiTags[]) ParcelHelper.readParcelableArray(in, ApiTags.CREATOR);
		users = (ApiSocketIOUserInfo[]) ParcelHelper.readParcelableArray(in, ApiSocketIOUserInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		ParcelHelper.writeParcelableArray(dest, tags, flags);
		ParcelHelper.writeParcelableArray(dest, users, flags);
	}

	public static class ApiTags implements Parcelable {

		public String name;
		/** Tag id (tag_id); -1 marks the title pseudo-tag of TagsView. */
		public int id;
		/** Up count (up_count). */
		public int count;

		public static final Parcelable.Creator<ApiTags> CREATOR = new ApiTagsResultApiTagsCreator();

		public ApiTags() {
		}

		/**
		 * Reads name, id, count in the order writeToParcel writes them; swapping the two int reads
		 * would not fail but would silently exchange id and count.
		 */
		ApiTags(Parcel in) {
			name = in.readString();
			id = in.readInt();
			count = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeInt(id);
			dest.writeInt(count);
		}
	}
}

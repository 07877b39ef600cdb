/*
 * Keeps the uploaded image's url beside the JsonType envelope, parceled as one string that is
 * written after the superclass fields and read back after them.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of the image uploads (passport upload_image and vip/uploadBackground): data = {url}.
 */
public class UploadImage extends JsonType {

	public String url;

	public static final Parcelable.Creator CREATOR = new UploadImageCreator();

	/**
	 * url stays null until it is set.
	 */
	public UploadImage() {
	}

	UploadImage(Parcel in) {
		super(in);
		url = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(url);
	}
}

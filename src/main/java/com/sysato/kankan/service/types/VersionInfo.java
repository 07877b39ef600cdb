/*
 * Carries the newest app release, meaning its version code and name, download URL, checksum,
 * release notes and update flags, and passes it between components as a Parcel. The Parcel
 * constructor reads the fields in the exact order writeToParcel writes them, with the two booleans
 * going through ParcelHelper.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The latest app version, from yingshi_android_version.xml (VersionInfoParser).
 */
public class VersionInfo implements Parcelable, ServiceTypeMarker {

	public int versionCode;
	public String versionName;
	public String downloadUrl;
	public String md5;
	/** What is new in this version (whatisnew). */
	public String description;
	public boolean forceUpdate;
	public boolean forceNotify;
	/** File name for the downloaded apk; null lets the installer take it from the URL. */
	public String fileName;

	public static final Parcelable.Creator CREATOR = new VersionInfoCreator();

	public VersionInfo() {
	}

	/**
	 * A field added on one side must be added at the same position on the other side, or every
	 * later value is read from the wrong slot.
	 */
	VersionInfo(Parcel in) {
		versionCode = in.readInt();
		versionName = in.readString();
		downloadUrl = in.readString();
		md5 = in.readString();
		description = in.readString();
		// forceUpdate and forceNotify are read in the same order writeToParcel writes them;
		// swapping them would silently exchange the two flags.
		forceUpdate = ParcelHelper.readBoolean(in);
		forceNotify = ParcelHelper.readBoolean(in);
		fileName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(versionCode);
		dest.writeString(versionName);
		dest.writeString(downloadUrl);
		dest.writeString(md5);
		dest.writeString(description);
		ParcelHelper.writeBoolean(dest, forceUpdate);
		ParcelHelper.writeBoolean(dest, forceNotify);
		dest.writeString(fileName);
	}
}

/*
 * Holds the list of play and download sources for one episode and passes it between components as
 * a Parcel. The outer object parcels only its Site array through ParcelHelper. Each Site writes
 * its attributes, script and flags in one fixed order, and its Parcel constructor reads them back
 * in that same order.
 */
package com.sysato.kankan.service.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The play/download sources of one video episode, from the mp4Script endpoint (VideoSiteParser).
 */
public class VideoSite implements Parcelable, ServiceTypeMarker {

	public Site[] sites;

	public static final Parcelable.Creator CREATOR = new VideoSiteCreator();

	public VideoSite() {
	}

	/**
	 * Site.CREATOR is passed so that each element is rebuilt as a Site.
	 */
	VideoSite(Parcel in) {
		sites = (Site[]) ParcelHelper.readParcelableArray(in, Site.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelHelper.writeParcelableArray(dest, sites, flags);
	}

	/**
	 * One source: {@code <mp4 type logo name downloadable web_address site pt wst><script/></mp4>}.
	 */
	public static class Site implements Parcelable {
		/** Source key (type attribute), e.g. matched against the known source icons. */
		public String siteType;
		/** Display name. */
		public String name;
		/** Logo URL. */
		public String iconUrl;
		/**
		 * Whether this source offers a download.
		 */
		public boolean downloadable;
		/** The video's page on the source site (web_address). */
		public String url;
		/** The site attribute, shown when url is empty. */
		public String site;
		/** Play type (pt); 4 means the source plays in a web page. */
		public int kind;
		/**
		 * Taken from the wst attribute and parcelled as a float.
		 */
		public float wst;
		/** Script that resolves the stream URLs (ScriptUtils). */
		public String script;
		public boolean showProgress;

		public static final Parcelable.Creator CREATOR = new VideoSiteInfoCreator();

		public Site() {
		}

		/**
		 * Reads the ten values in writeToParcel's order. The two booleans go through ParcelHelper
		 * on both sides, and kind and wst are an int and a float in that order.
		 */
		Site(Parcel in) {
			siteType = in.readString();
			name = in.readString();
			iconUrl = in.readString();
			downloadable = ParcelHelper.readBoolean(in);
			url = in.readString();
			site = in.readString();
			kind = in.readInt();
			wst = in.readFloat();
			script = in.readString();
			showProgress = ParcelHelper.readBoolean(in);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(siteType);
			dest.writeString(name);
			dest.writeString(iconUrl);
			ParcelHelper.writeBoolean(dest, downloadable);
			dest.writeString(url);
			dest.writeString(site);
			dest.writeInt(kind);
			dest.writeFloat(wst);
			dest.writeString(script);
			// showProgress comes last on both sides, so a new field appended after it must be
			// appended in both methods.
			ParcelHelper.writeBoolean(dest, showProgress);
		}
	}
}

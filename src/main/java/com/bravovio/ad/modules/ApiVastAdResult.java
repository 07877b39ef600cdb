/*
 * The response model of one video ad, with nested Creative, MediaFile and TrackingEvent holders.
 * Every array is null when its key is absent. Each MediaFile describes one file by URL, type,
 * bitrate and pixel size.
 */
package com.bravovio.ad.modules;

import com.bravovio.web.annotation.ResponseModel;

/**
 * A video ad: its creatives and the beacon URLs of each event.
 */
@ResponseModel
public class ApiVastAdResult {
	public String adId;
	public Creative[] creatives;
	public String[] impressions;
	public String[] errors;
	public String[] noAdImpression;
	public String[] skipBeacon;
	/**
	 * Flat lists of URLs, kept apart from the per-event TrackingEvent URLs inside each creative.
	 */
	public String[] trackingUrls;
	public String[] extraTrackingUrls;
	/** Seconds before the ad can be skipped; 0 keeps the seat's value. */
	public int skipInterval;
	/** Seconds of play after which a skip is always offered; 0 keeps the seat's value. */
	public int forceSkipInterval;

	public static class Creative {
		/** "HH:MM:SS". */
		public String duration;
		/**
		 * A duration of "00:00:30" is a 30-second creative.
		 */
		public MediaFile[] mediaFiles;
		public TrackingEvent[] trackingEvents;
		public String clickThrough;
		public String[] clickTrackings;
	}

	public static class MediaFile {
		public String url;
		public String type;
		public int bitrate;
		public int width;
		public int height;
	}

	/** event is one of start, firstQuartile, midpoint, thirdQuartile, complete. */
	public static class TrackingEvent {
		public String event;
		public String url;
	}
}

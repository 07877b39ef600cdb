package com.elmefen;

import android.content.Context;
import android.net.Uri;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * Reads the ad feed of a SID into an AdRoot. The feed's address is blank, as the app's other own
 * server addresses are, so every update fails.
 */
public final class CommonXMLHandler extends SimpleBasedHandler {

	/**
	 * The feed needs a context and a SID; use update(context, sid).
	 */
	@Override
	public AdRoot update() throws ParameterNeededException {
		throw new ParameterNeededException();
	}

	AdRoot update(Context context, String sid) throws Exception {
		String url = Uri.parse("").buildUpon().appendQueryParameter("sid", sid).build().toString();
		return (AdRoot) updateByURL(AdRoot.class, context, url);
	}

	/**
	 * One ad: the banner, what a click on it opens, and its trackers. Non-strict, so feed content
	 * it does not map is skipped.
	 */
	@Root(strict = false)
	public static class AdRoot implements Serializable {
		@Element(required = false)
		public Banner banner;
		@Element(required = false)
		public ExpendedContent expended_content;
		@Element(required = false)
		public Tracker tracker;

		@Root(strict = false)
		public static class Banner implements Serializable {
			public enum BannerType {
				bannerad, splashad, crazyad, audioad, videoad, overlayad, other
			}

			@Element(required = false)
			public String banner_content_url;
			@Element(required = false)
			public String banner_content_zip;
			/** "image", "html" or a link. */
			@Element(required = false)
			public String banner_content_type;
			@Element(required = false)
			public String banner_type;
			/** "YES" when the banner takes taps itself. */
			@Element(required = false)
			public String user_interaction;
			/** "YES" or "NO". */
			@Element(required = false)
			public String close_button;
			/** "corner,x,y". */
			@Element(required = false)
			public String adalignment;
			@Element(required = false)
			public short banner_width;
			@Element(required = false)
			public short banner_height;
			/** Seconds before the ad closes itself; 0 never. */
			@Element(required = false)
			public int autodismiss;
			@Element(required = false)
			public int fc_dura;
			@Element(required = false)
			public String bannerid;
			/** Set when banner_content_zip is already downloaded. */
			public boolean isCached;

			/** banner_type as a BannerType; an unknown one gives other. */
			public BannerType getBannerType() {
				try {
					return BannerType.valueOf(banner_type);
				} catch (RuntimeException e) {
					return BannerType.other;
				}
			}
		}

		@Root(strict = false)
		public static class ExpendedContent implements Serializable {
			public enum ExpendedContentType {
				internal, internal_splash, external, media, phonelink, video, other
			}

			@Element(required = false)
			public String expended_content_url;
			@Element(required = false)
			public String expended_content_zip;
			@Element(required = false)
			public String expended_content_type;
			/** Set when expended_content_zip is already downloaded. */
			public boolean isCached;

			/** expended_content_type as an ExpendedContentType; "audio", "" and unknown ones give other. */
			public ExpendedContentType getExpendedContentType() {
				try {
					return ExpendedContentType.valueOf(expended_content_type);
				} catch (RuntimeException e) {
					return ExpendedContentType.other;
				}
			}
		}

		@Root(strict = false)
		public static class Tracker implements Serializable {
			@Element(required = false)
			public String view_tracker_url;
			@Element(required = false)
			public String click_tracker_url;
			@Element(required = false)
			public String thirdparty_url;
			@Element(required = false)
			public String activity_tracker_url;
		}
	}
}

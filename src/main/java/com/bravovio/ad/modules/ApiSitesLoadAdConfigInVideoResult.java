/*
 * A response model. brandAd is null when the video has no brand ad, and the three booleans default
 * to false, so the app's own ads go first only when the answer says so.
 */
package com.bravovio.ad.modules;

import com.bravovio.web.annotation.ResponseModel;

/**
 * The ad config of one video: its brand ad, if any, and whether the app's own ads go first.
 */
@ResponseModel
public class ApiSitesLoadAdConfigInVideoResult {
	public BrandAd brandAd;
	public boolean showOwnBannerFirst;
	public boolean bannerShowHouseAdFirst;
	public boolean interstitialShowHouseAdFirst;

	public static class BrandAd {
		public String imageUrl;
		public String bannerImageUrl;
		public String clickUrl;
	}
}

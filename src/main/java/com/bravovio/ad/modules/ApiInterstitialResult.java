/*
 * A plain field holder filled from the server's JSON answer. Both arrays stay null when their keys
 * are absent, so a reader must check them before looping.
 */
package com.bravovio.ad.modules;

import com.bravovio.web.annotation.ResponseModel;

/**
 * The app's own interstitial: a GIF, where a click leads, and the beacons of its show and click.
 * A clickUrl starting with "outhttp" opens outside the app.
 */
@ResponseModel
public class ApiInterstitialResult {
	/** "success" when there is an ad. */
	public String status;
	public String imageUrl;
	public String clickUrl;
	public String[] clickTrackingUrls;
	public String[] impressionUrls;
	public String impressionEvent;
	/** In dp; 0 uses the image's own size. */
	public int width;
	public int height;
}

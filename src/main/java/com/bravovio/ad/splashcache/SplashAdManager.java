/*
 * Two posts to the app's own server, each carrying a body of deflated tracking JSON built by
 * AdTracking and each sent on RequestSender's background queue. requestInterstitial reads the
 * answer into ApiInterstitialResult for its callback. reportAdEvent asks for no model and no
 * callback.
 */
package com.bravovio.ad.splashcache;

import android.content.Context;

import com.bravovio.ad.AdTracking;
import com.bravovio.ad.modules.ApiInterstitialResult;
import com.bravovio.util.DeflateUtils;
import com.bravovio.web.HttpRequest;
import com.bravovio.web.RequestCallback;
import com.bravovio.web.RequestSender;

/**
 * Requests of the app's own interstitial. Both endpoints are blank, as the other own-server ones.
 */
final class SplashAdManager {

	/**
	 * Posts the deflated tracking JSON of videoId; the callback gets an ApiInterstitialResult, or
	 * null when the request fails.
	 */
	static void requestInterstitial(Context context, String slotId, int videoId, RequestCallback callback) {
		String json = AdTracking.buildTrackingJson(context, videoId, null, -1, null);
		// The slot id goes into the query as "key", and the tracking data goes in the body.
		HttpRequest request = HttpRequest.post("").addQuery("key", slotId).setBody(DeflateUtils.compress(json));
		RequestSender.send(request, ApiInterstitialResult.class, callback, 0, null);
	}

	/**
	 * Posts the impression event of a shown interstitial, with no callback.
	 */
	static void reportAdEvent(Context context, String event) {
		String json = AdTracking.buildTrackingJson(context, -1, null, -1, null);
		HttpRequest request = HttpRequest.post("" + event).setBody(DeflateUtils.compress(json));
		// With a null model and a null callback, the answer is not parsed, not cached and not
		// handed to anyone.
		RequestSender.send(request, null, (RequestCallback) null, 0, null);
	}
}

/*
 * Forwards the ad callbacks to the player activity: onReady hands its url to showInterstitialAd,
 * while onTimeout calls it with null.
 */
package com.sysato.kankan.activity.player;

import com.bravovio.ad.PreCinemaListener;

class AdCallbackListener implements PreCinemaListener {
	
	final PlayerActivity activity;
	
	AdCallbackListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeout() {
		activity.showInterstitialAd(null);
	}

	@Override
	public void onReady(String url) {
		activity.showInterstitialAd(url);
	}
}

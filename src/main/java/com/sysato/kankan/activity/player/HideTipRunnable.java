package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Hides the loading page and its background, and always resumes the video ad whatever paused it.
 */
class HideTipRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	HideTipRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingPage.setVisibility(View.GONE);
		activity.loadingBackground.setVisibility(View.GONE);
		if (activity.interstitialAd != null) {
			activity.interstitialAd.resume();
		}
	}

}

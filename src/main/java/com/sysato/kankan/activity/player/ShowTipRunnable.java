package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Shows the loading page. A string resource wins over loadingMessage, and if neither is set nothing is
 * shown.
 */
class ShowTipRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	ShowTipRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadingMessageRes > 0) {
			activity.loadingText.setText(activity.loadingMessageRes);
		} else if (activity.loadingMessage != null) {
			activity.loadingText.setText(activity.loadingMessage);
		} else {
			return;
		}
		activity.loadingPage.setVisibility(View.VISIBLE);
		activity.loadingBackground.setVisibility(View.VISIBLE);
		
		// The overlay is only paused when pauseOverlayOnTip is set; HideTipRunnable always resumes
		// it.
		if (activity.adPending) {
			if (activity.interstitialAd != null) {
				activity.interstitialAd.pause();
			}
		}
	}

}

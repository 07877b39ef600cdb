package com.sysato.kankan.activity.player;

import com.sysato.kankan.R;

/**
 * Switches the button to its pause icon and resumes the video ad.
 */
class ShowPauseRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	ShowPauseRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.playButton.setImageResource(R.drawable.pause_btn);
		if (activity.interstitialAd != null) {
			activity.interstitialAd.resume();
		}
	}

}

package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Hides the tip and its mask, and always resumes the overlay whatever paused it.
 */
class HideTipRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	HideTipRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tipView.setVisibility(View.GONE);
		activity.tipMask.setVisibility(View.GONE);
		if (activity.overlayController != null) {
			activity.overlayController.resume();
		}
	}

}

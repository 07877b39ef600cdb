package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Shows the tip overlay. A string resource wins over tipMessage, and if neither is set nothing is
 * shown.
 */
class ShowTipRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	ShowTipRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.tipResId > 0) {
			activity.tipText.setText(activity.tipResId);
		} else if (activity.tipMessage != null) {
			activity.tipText.setText(activity.tipMessage);
		} else {
			return;
		}
		activity.tipView.setVisibility(View.VISIBLE);
		activity.tipMask.setVisibility(View.VISIBLE);
		
		// The overlay is only paused when pauseOverlayOnTip is set; HideTipRunnable always resumes
		// it.
		if (activity.pauseOverlayOnTip) {
			if (activity.overlayController != null) {
				activity.overlayController.pause();
			}
		}
	}

}

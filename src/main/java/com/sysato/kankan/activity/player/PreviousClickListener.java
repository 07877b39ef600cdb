package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Play button: pauses or resumes the current playback.
 */
class PreviousClickListener implements View.OnClickListener {
	
	final PlayerActivity activity;
	
	PreviousClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Playing (2): pause and show the exit ad. Paused (3): drop a shown exit ad first, then
		// resume.
		if (activity.playState == 2) {
			activity.addPauseFlag(1);
			activity.sendPauseMessage();
			activity.showControls();
			activity.pauseExitAd();
		} else if (activity.playState == 3) {
			activity.replaceExitAd(true);
			activity.clearPauseFlag(1);
			activity.sendResumeMessage();
			activity.showControls();
		}
	}

}

package com.sysato.kankan.activity.player;

import com.sysato.kankan.R;

/**
 * Switches the button to its pause icon and resumes the overlay.
 */
class ShowPauseRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	ShowPauseRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.playButton.setImageResource(R.drawable.pause_btn);
		if (activity.overlayController != null) {
			activity.overlayController.resume();
		}
	}

}

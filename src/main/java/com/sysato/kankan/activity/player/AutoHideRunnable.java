package com.sysato.kankan.activity.player;

/**
 * Hides the player controls once they have been left alone.
 */
class AutoHideRunnable implements Runnable {
	final PlayerActivity activity;

	AutoHideRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideControls();
	}
}

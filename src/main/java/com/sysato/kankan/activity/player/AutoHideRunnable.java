/*
 * Calls hideControls on the player when run, so whoever posts it decides when the controls
 * disappear.
 */
package com.sysato.kankan.activity.player;

/**
 * Posted so that refreshPlayer can run later on the handler.
 * The refresh hides the controls left alone (hideControls).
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

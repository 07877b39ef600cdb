/*
 * Shows the controls and then calls lockControls, in that order, on each run.
 */
package com.sysato.kankan.activity.player;

class RefreshControlsRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	RefreshControlsRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showControls();
		activity.lockControls();
	}

}

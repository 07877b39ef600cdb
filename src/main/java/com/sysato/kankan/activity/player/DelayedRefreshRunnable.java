package com.sysato.kankan.activity.player;

/**
 * Posted so that refreshPlayer can run later on the handler.
 */
class DelayedRefreshRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	DelayedRefreshRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshPlayer();
	}

}

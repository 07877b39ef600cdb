package com.sysato.kankan.activity.player;

/**
 * Brings both episode adapters in line with episodeIndex; either one may be null.
 */
class RefreshAdapterRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	RefreshAdapterRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.episodeAdapter != null) {
			activity.episodeAdapter.setSelection(activity.episodeIndex);
		}
		if (activity.episodeGridAdapter != null) {
			activity.episodeGridAdapter.setSelection(activity.episodeIndex);
		}
	}
}

package com.sysato.kankan.activity.player;

/**
 * Brings the episode list's highlight and scroll position in line with episodeId; either may be null.
 */
class RefreshAdapterRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	RefreshAdapterRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.episodePopupModel != null) {
			activity.episodePopupModel.setSelectedPosition(activity.episodeId);
		}
		if (activity.episodePopup != null) {
			activity.episodePopup.setSelectedEpisode(activity.episodeId);
		}
	}
}

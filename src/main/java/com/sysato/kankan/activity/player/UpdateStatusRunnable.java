package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Refreshes the title, and shows the episode button only for video types 1 and 2.
 */
class UpdateStatusRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	UpdateStatusRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.videoNameView.setText(activity.buildTitle());
		if (activity.videoInfo != null && (activity.videoInfo.type == 1
				|| activity.videoInfo.type == 2)) {
			activity.episodeButton.setVisibility(View.VISIBLE);
		} else {
			activity.episodeButton.setVisibility(View.GONE);
		}
	}

}

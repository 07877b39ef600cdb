package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Restarts playback through replay().
 */
class ReplayClickListener implements View.OnClickListener {

	final PlayerActivity activity;
	
	ReplayClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.replay();
	}

}

package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Stops the current playback; this code does not step to the previous item.
 */
class PreviousClickListener implements View.OnClickListener {
	
	final PlayerActivity activity;
	
	PreviousClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Online (2): pause, then release the player. Local (3): mark it as paused by the user
		// first, then pause.
		if (activity.playerState == 2) {
			activity.setOnlineState(1);
			activity.pauseOnline();
			activity.updateControls();
			activity.releaseOnline();
		} else if (activity.playerState == 3) {
			activity.markLocalPaused(true);
			activity.setLocalState(1);
			activity.pauseLocal();
			activity.updateControls();
		}
	}

}

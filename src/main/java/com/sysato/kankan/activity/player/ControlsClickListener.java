package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Play and pause only toggle in states 2 and 3, but the controls are refreshed in every state.
 */
class ControlsClickListener implements View.OnClickListener {
	
	final PlayerActivity activity;
	
	ControlsClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.playerState == 2
				|| activity.playerState == 3) {
			activity.togglePause();
		}
		activity.updateControls();
	}
}

package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * The scale mode only cycles in states 2 and 3, but the controls are refreshed in every state.
 */
class ControlsClickListener implements View.OnClickListener {
	
	final PlayerActivity activity;
	
	ControlsClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.playState == 2
				|| activity.playState == 3) {
			activity.cycleScreenMode();
		}
		activity.showControls();
	}
}

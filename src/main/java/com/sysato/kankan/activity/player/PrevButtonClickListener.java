package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Plays the previous segment or episode and then refreshes the controls.
 */
class PrevButtonClickListener implements View.OnClickListener {

	final PlayerActivity activity;

	PrevButtonClickListener(PlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.sendPrevSeekMessage();
		activity.showControls();
	}
}

/*
 * Sends the previous-seek message to the player and then shows the controls, so they stay on
 * screen after the button is used.
 */
package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Toggles the favorite and then refreshes the controls.
 * The toggle here plays the previous segment or episode.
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

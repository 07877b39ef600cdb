/*
 * Sends the next-seek message and then shows the controls on each click, whatever the play state.
 */
package com.sysato.kankan.activity.player;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	
	final PlayerActivity activity;
	
	NextClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendNextSeekMessage();
		activity.showControls();
	}

}

package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Handles the return button like the back key.
 */
class ReplayClickListener implements View.OnClickListener {

	final PlayerActivity activity;
	
	ReplayClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleBackPress();
	}

}

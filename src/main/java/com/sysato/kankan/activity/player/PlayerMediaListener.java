/*
 * Ends playback through the activity when the dialog's big button is clicked.
 */
package com.sysato.kankan.activity.player;

import com.sysato.kankan.dialog.BigButtonListener;

class PlayerMediaListener implements BigButtonListener {
	
	final PlayerActivity activity;
	
	PlayerMediaListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBigButtonClick() {
		activity.finishPlayback();
	}
}

/*
 * Dialog handler that opens the site popup on confirm, so another site can be chosen, and ends
 * playback on cancel.
 */
package com.sysato.kankan.activity.player;

import com.sysato.kankan.dialog.MessageActionListener;

class PlayerSwitchListener implements MessageActionListener {
	
	final PlayerActivity activity;
	
	PlayerSwitchListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.showSitePopup();
	}

	@Override
	public void onCancel() {
		activity.finishPlayback();
	}
}

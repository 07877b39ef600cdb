/*
 * Dialog handler that reloads the selected site's source without script info on confirm and ends
 * playback on cancel.
 */
package com.sysato.kankan.activity.player;

import com.sysato.kankan.dialog.MessageActionListener;

class PlayerSourceListener2 implements MessageActionListener {
	
	final PlayerActivity activity;
	
	PlayerSourceListener2(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.sendLoadSourceMessage(activity.selectedSiteIndex, null);
	}

	@Override
	public void onCancel() {
		activity.finishPlayback();
	}
}

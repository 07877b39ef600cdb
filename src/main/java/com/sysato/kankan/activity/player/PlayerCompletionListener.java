/*
 * Handles a player message dialog. Confirming ends playback. Cancelling shows the controls again,
 * but only while the activity's play state is 2 or 3.
 */
package com.sysato.kankan.activity.player;

import com.sysato.kankan.dialog.MessageActionListener;

class PlayerCompletionListener implements MessageActionListener {
	
	final PlayerActivity activity;
	
	PlayerCompletionListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finishPlayback();
	}

	@Override
	public void onCancel() {
		if (activity.playState == 2
				|| activity.playState == 3) {
			activity.showControls();
		}
	}
}

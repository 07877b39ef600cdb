package com.sysato.kankan.activity.player;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.dialog.MessageActionListener;

/**
 * Dialog 42 (definition first needs the soft decoder): confirming turns on the software decoder and
 * restarts playback with it.
 */
class PlayerErrorListener implements MessageActionListener {
	
	final PlayerActivity activity;
	
	PlayerErrorListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.clearPauseFlag(1);
		AppPrefs.clearNotifyDefinition(activity);
		AppPrefs.setEnableSoftDecoder(activity, true);
		activity.sendFullscreenMessage(true);
	}

	@Override
	public void onCancel() {
		// Declining sets the definition popup to index 1 and goes back to the paused state.
		activity.definitionPopup.selectItem(1);
		activity.clearPauseFlag(1);
		activity.sendPauseMessage();
	}
}

/*
 * Handles cancellation of a player dialog. It resets the definition popup to item 1, clears pause
 * flag 1 and sends a pause message to the activity.
 */
package com.sysato.kankan.activity.player;

import android.content.DialogInterface;

class PlayerCancelListener implements DialogInterface.OnCancelListener {
	
	final PlayerActivity activity;
	
	PlayerCancelListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.definitionPopup.selectItem(1);
		activity.clearPauseFlag(1);
		activity.sendPauseMessage();
	}
}

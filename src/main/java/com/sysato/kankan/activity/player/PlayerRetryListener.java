/*
 * Confirming reloads the selected site's source with no script info. Cancelling opens the site
 * popup so another site can be picked.
 */
package com.sysato.kankan.activity.player;

import com.sysato.kankan.dialog.MessageActionListener;

class PlayerRetryListener implements MessageActionListener {
	
	final PlayerActivity activity;
	
	PlayerRetryListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.sendLoadSourceMessage(activity.selectedSiteIndex, null);
	}

	@Override
	public void onCancel() {
		activity.showSitePopup();
	}
}

/*
 * Opens the definition popup on click, except while the activity's adPending flag is true, when
 * the click does nothing.
 */
package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Ignored while the menu is disabled.
 */
class DefinitionClickListener implements View.OnClickListener {

	final PlayerActivity activity;

	DefinitionClickListener(PlayerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (!activity.adPending) {
			activity.showDefinitionPopup();
		}
	}
}

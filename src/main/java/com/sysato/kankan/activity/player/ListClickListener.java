/*
 * Opens the site popup on click, except while adPending is set, when the tap is ignored.
 */
package com.sysato.kankan.activity.player;

import android.view.View;

class ListClickListener implements View.OnClickListener {

	final PlayerActivity activity;
	
	ListClickListener(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.adPending) {
			activity.showSitePopup();
		}
	}

}

/*
 * Opens the episode popup on click unless adPending is set, in which case the tap does nothing.
 */
package com.sysato.kankan.activity.player;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener {
	
	final PlayerActivity activity;
	
	ShowMenuClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.adPending) {
			activity.showEpisodePopup();
		}
	}

}

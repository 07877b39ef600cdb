package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Ignored while the menu is disabled.
 */
class MoreClickListener implements View.OnClickListener {

	final PlayerActivity activity;
	
	MoreClickListener(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.menuDisabled) {
			activity.showMore();
		}
	}

}

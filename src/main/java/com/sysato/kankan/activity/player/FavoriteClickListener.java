package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Toggles the favorite and then refreshes the controls.
 */
class FavoriteClickListener implements View.OnClickListener {

	final PlayerActivity activity;
	
	FavoriteClickListener(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.toggleFavorite();
		activity.updateControls();
	}

}

package com.sysato.kankan.activity.player;

import android.view.View;

/**
 * Dismisses the gesture tips page on click.
 */
class ClickRunnableListener implements View.OnClickListener {
	
	final PlayerActivity activity;
	
	ClickRunnableListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissGestureView();
	}

}

/*
 * Sets playButton to the play_btn image; ShowPauseRunnable switches it to pause_btn.
 */
package com.sysato.kankan.activity.player;

import com.sysato.kankan.R;

class ShowPlayRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	ShowPlayRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.playButton.setImageResource(R.drawable.play_btn);
	}

}

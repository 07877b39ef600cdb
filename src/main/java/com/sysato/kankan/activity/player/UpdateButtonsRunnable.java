package com.sysato.kankan.activity.player;

/**
 * Enables next and previous from the canPlayNext and canPlayPrevious flags.
 */
class UpdateButtonsRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	UpdateButtonsRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.nextButton.setEnabled(activity.canPlayNext);
		activity.prevButton.setEnabled(activity.canPlayPrevious);
	}

}

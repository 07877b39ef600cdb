package com.sysato.kankan.activity.player;

/**
 * Enables next and previous from the hasNext and hasPrevious flags.
 */
class UpdateButtonsRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	UpdateButtonsRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.nextButton.setEnabled(activity.hasNext);
		activity.prevButton.setEnabled(activity.hasPrevious);
	}

}

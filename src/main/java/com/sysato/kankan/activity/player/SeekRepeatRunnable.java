package com.sysato.kankan.activity.player;

/**
 * Steps seekPosition by seekStep every 100 ms until it would pass 0 or the duration; at either end
 * it clamps and seeks once.
 */
class SeekRepeatRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	SeekRepeatRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Removes any queued copy so only one repeat chain runs.
		activity.handler.removeCallbacks(activity.seekRepeatRunnable);
		activity.seekPosition += activity.seekStep;
		if (activity.seekPosition < 0) {
			activity.seekPosition = 0;
			if (activity.seekStartPosition < 0) {
				activity.seekStartPosition = activity.currentPosition;
			}
			activity.seekTo(activity.seekPosition);
			activity.handler.post(activity.updateProgressRunnable);
		} else if (activity.seekPosition > activity.duration) {
			activity.seekPosition = activity.duration;
			if (activity.seekStartPosition < 0) {
				activity.seekStartPosition = activity.currentPosition;
			}
			activity.seekTo(activity.seekPosition);
			activity.handler.post(activity.updateProgressRunnable);
		} else {
			// Within range only the display updates; no seek is issued until a bound is reached.
			activity.handler.post(activity.updateProgressRunnable);
			activity.handler.postDelayed(activity.seekRepeatRunnable, 100);
		}
	}
}

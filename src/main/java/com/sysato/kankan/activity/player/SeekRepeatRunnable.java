/*
 * Advances seekTarget by one seekStep per run, keeping it between 0 and segmentDuration.
 */
package com.sysato.kankan.activity.player;

/**
 * Steps seekTarget by seekStep every 100 ms until it would pass 0 or the duration; at either end
 * it clamps and seeks once.
 */
class SeekRepeatRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	SeekRepeatRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Cancels any pending seekHideTask; only the in-range branch schedules it again, 100 ms
		// later.
		activity.handler.removeCallbacks(activity.seekHideTask);
		activity.seekTarget += activity.seekStep;
		// Past either end the target is clamped, the start position recorded if none is, and
		// seekTo issued; e.g. target 2000 with step -5000 gives -3000, clamped to 0.
		if (activity.seekTarget < 0) {
			activity.seekTarget = 0;
			if (activity.pendingSeekPosition < 0) {
				activity.pendingSeekPosition = activity.segmentPosition;
			}
			activity.seekTo(activity.seekTarget);
			activity.handler.post(activity.updateProgressTask);
		} else if (activity.seekTarget > activity.segmentDuration) {
			activity.seekTarget = activity.segmentDuration;
			if (activity.pendingSeekPosition < 0) {
				activity.pendingSeekPosition = activity.segmentPosition;
			}
			activity.seekTo(activity.seekTarget);
			activity.handler.post(activity.updateProgressTask);
		} else {
			// Inside the range no seek is issued yet; only the progress display refreshes.
			activity.handler.post(activity.updateProgressTask);
			activity.handler.postDelayed(activity.seekHideTask, 100);
		}
	}
}

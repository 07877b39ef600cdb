/*
 * Refreshes the time labels and seek bar from the shown position and segmentDuration, both in
 * milliseconds, while the seek bar works in whole seconds.
 */
package com.sysato.kankan.activity.player;

import com.sysato.kankan.util.AppUtils;

class UpdateProgressRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	UpdateProgressRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int curr, max;
		// While a seek is pending (seekTarget >= 0) the target is shown instead of the actual
		// position.
		if (activity.seekTarget >= 0) {
			curr = activity.seekTarget;
		} else {
			curr = activity.segmentPosition;
		}
		max = activity.segmentDuration;
		activity.currentTimeView.setText(AppUtils.formatTime(curr));
		activity.durationView.setText(AppUtils.formatTime(max));
		activity.seekBar.setMax(max / 1000);
		activity.seekBar.setProgress(curr / 1000);
		// Secondary progress is buffered seconds, ms times percent over 100000: max 125500 with
		// bufferPercent 40 gives 50.
		activity.seekBar.setSecondaryProgress((max * activity.bufferPercent) / 100000);
	}

}

/*
 * Drives seeking from the seek bar, only in playState 2 or 3: a touch locks the controls,
 * user-made changes seek at once, and release unlocks, shows the controls and resets the seek
 * target.
 */
package com.sysato.kankan.activity.player;

import android.widget.SeekBar;

import com.sysato.kankan.util.AppUtils;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final PlayerActivity activity;
	
	SeekBarListener(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && (activity.playState == 2
				|| activity.playState == 3)) {
			// Progress is in seconds, so 95 becomes 95000 ms for both the label and seekTo.
			String timeString = AppUtils.formatTime(progress * 1000); 
			activity.currentTimeView.setText(timeString);
			// Only the first change of a drag records the starting segmentPosition; later changes
			// find it non-negative and keep it.
			if (activity.pendingSeekPosition < 0) {
				activity.pendingSeekPosition = activity.segmentPosition;
			}
			activity.seekTo(progress * 1000);
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (activity.playState == 2
				|| activity.playState == 3) {
			// Keeps the controls up for the whole drag; the auto-hide is scheduled and the seek
			// info hidden only when the drag stops.
			activity.lockControls();
		}  		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.playState == 2
				|| activity.playState == 3) {
			// Release order: unlock, show the controls, then resetSeekTarget.
			activity.unlockControls();
			activity.showControls();
			activity.resetSeekTarget();
		}
	}

}

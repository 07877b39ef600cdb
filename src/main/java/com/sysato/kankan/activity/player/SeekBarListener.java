package com.sysato.kankan.activity.player;

import android.widget.SeekBar;

import com.sysato.kankan.util.AppUtils;

/**
 * Seek bar progress is in seconds; multiplying by 1000 converts it to the player's ms.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final PlayerActivity activity;
	
	SeekBarListener(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags in states 2 and 3 seek; setProgress calls from UpdateProgressRunnable
		// are ignored.
		if (fromUser && (activity.playerState == 2
				|| activity.playerState == 3)) {
			String timeString = AppUtils.formatTime(progress * 1000); 
			activity.currentTimeText.setText(timeString);
			// The start position is recorded on the first change only, so the offset is measured
			// from where the drag began.
			if (activity.seekStartPosition < 0) {
				activity.seekStartPosition = activity.currentPosition;
			}
			activity.seekTo(progress * 1000);
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (activity.playerState == 2
				|| activity.playerState == 3) {
			// Keeps the controls up for the whole drag; the seek is applied and the auto-hide
			// scheduled only when the drag stops.
			activity.keepControlsVisible();
		}  		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.playerState == 2
				|| activity.playerState == 3) {
			activity.scheduleHideControls();
			activity.updateControls();
			activity.applySeek();
		}
	}

}

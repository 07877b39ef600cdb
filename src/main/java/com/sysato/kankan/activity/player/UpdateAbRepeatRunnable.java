package com.sysato.kankan.activity.player;

import android.view.View;

import com.sysato.kankan.util.AppUtils;

/**
 * Shows the seek target and its offset from where the seek began; it is hidden when no seek is in
 * progress (pendingSeekPosition < 0).
 */
class UpdateAbRepeatRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	UpdateAbRepeatRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.pendingSeekPosition < 0) {
			activity.seekInfoView.setVisibility(View.GONE);
		} else {
			activity.seekInfoView.setVisibility(View.VISIBLE);
			activity.seekPositionView.setText(AppUtils.formatTime(activity.seekRequestPosition));
			// The offset can be negative for a backward seek.
			activity.seekOffsetView.setText(String.format("[%s]", AppUtils
					.formatTime(activity.seekRequestPosition - activity.pendingSeekPosition)));
		}
	}

}

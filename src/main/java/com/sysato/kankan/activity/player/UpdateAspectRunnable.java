/*
 * Reads the battery level and time string from orientationHelper on each run and calls
 * requestLayout after changing the width so the new size applies.
 */
package com.sysato.kankan.activity.player;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Sizes the battery bar from the battery level and shows the clock.
 */
class UpdateAspectRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	UpdateAspectRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int ratio = activity.orientationHelper.getBatteryLevel();
		final int aspectPower = 5300;
		// Width grows linearly with the level in integer math, multiplied before divided: width 53
		// at level 50 gives 53 * 2450 / 5300 = 24, and level 0 gives 53 * 800 / 5300 = 8.
		int width = activity.batteryChangeView.getDrawable().getIntrinsicWidth();
		ViewGroup.LayoutParams params = activity.batteryChangeView.getLayoutParams();
		((FrameLayout.LayoutParams) params).width = width * (ratio * 33 + 800) / aspectPower;
		activity.batteryChangeView.requestLayout();
		activity.systemTimeView.setText(activity.orientationHelper.getTimeString());
	}

}

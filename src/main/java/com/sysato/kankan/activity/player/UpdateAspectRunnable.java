package com.sysato.kankan.activity.player;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Sizes the aspect bar from the aspect ratio level.
 */
class UpdateAspectRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	UpdateAspectRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int ratio = activity.aspectRatio.getLevel();
		final int aspectPower = 5300;
		int width = activity.aspectBar.getDrawable().getIntrinsicWidth();
		ViewGroup.LayoutParams params = activity.aspectBar.getLayoutParams();
		((FrameLayout.LayoutParams) params).width = width * (ratio * 33 + 800) / aspectPower;
		activity.aspectBar.requestLayout();
		activity.aspectText.setText(activity.aspectRatio.getLabel());
	}

}

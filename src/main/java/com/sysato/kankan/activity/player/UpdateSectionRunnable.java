package com.sysato.kankan.activity.player;

import android.view.View;

import com.sysato.kankan.R;

/**
 * The "n / total" label appears only when there are two or more segments. segmentIndex is 0-based,
 * so it is shown plus one.
 */
class UpdateSectionRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	UpdateSectionRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.sourceUrls != null && activity.sourceUrls.length > 1) {
			activity.sectionView.setText(activity.getString(R.string.video_section,
					activity.segmentIndex + 1, activity.sourceUrls.length));
			activity.sectionView.setVisibility(View.VISIBLE);
		} else {
			activity.sectionView.setVisibility(View.GONE);
		}
	}

}

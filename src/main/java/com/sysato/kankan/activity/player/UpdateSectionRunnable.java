package com.sysato.kankan.activity.player;

import android.view.View;

import com.sysato.kankan.R;

/**
 * The "n / total" label appears only when there are two or more sections. sectionIndex is 0-based,
 * so it is shown plus one.
 */
class UpdateSectionRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	UpdateSectionRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.sections != null && activity.sections.length > 1) {
			activity.sectionText.setText(activity.getString(R.string.video_section,
					activity.sectionIndex + 1, activity.sections.length));
			activity.sectionText.setVisibility(View.VISIBLE);
		} else {
			activity.sectionText.setVisibility(View.GONE);
		}
	}

}

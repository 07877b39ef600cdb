/*
 * Leaves the episode picker for the main page: channel 2 is saved as the last channel and also
 * passed to startMainPage, then the activity exits.
 */
package com.sysato.kankan.activity.detail.cache;

import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.util.AppUtils;

class GotoCacheClickListener implements View.OnClickListener {
	final CacheDetailActivity activity;

	GotoCacheClickListener(CacheDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppPrefs.setLastChannel(activity.getApplicationContext(), 2);
		AppUtils.startMainPage(activity, 2);
		activity.exitActivity();
	}
}

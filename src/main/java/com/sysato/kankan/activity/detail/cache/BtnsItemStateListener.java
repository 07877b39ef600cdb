/*
 * Starts a download for a tapped grid button and plays the tip animation from it.
 */
package com.sysato.kankan.activity.detail.cache;

import android.view.View;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.view.detail.ViewClickCallback;

class BtnsItemStateListener implements ViewClickCallback {
	final BtnsCacheActivity activity;

	BtnsItemStateListener(BtnsCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		// Tags hold 1-based episode numbers, so tag 1 maps to position 0.
		int position = (Integer) v.getTag() - 1;
		// Any non-null result from startDownload disables the button, and the tip animation runs
		// either way.
		v.setEnabled(DownloadManager.startDownload(activity, activity.video, position) == null);
	        activity.showViewTip(v);
	}
}

/*
 * Starts a download for a tapped text item and plays the tip animation from it.
 */
package com.sysato.kankan.activity.detail.cache;

import android.view.View;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.view.detail.OnItemClickListener;

class TextsItemStateListener implements OnItemClickListener {
	final TextsCacheActivity activity;

	TextsItemStateListener(TextsCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View v, int position) {
		// position goes to startDownload unchanged; any non-null result disables the item, and the
		// animation still runs.
		v.setEnabled(DownloadManager.startDownload(activity, activity.video, position) == null);
		activity.showViewTip(v);
	}
}

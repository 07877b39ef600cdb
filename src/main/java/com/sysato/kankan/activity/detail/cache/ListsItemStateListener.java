/*
 * Starts a download for a tapped list item and plays the tip animation from it.
 */
package com.sysato.kankan.activity.detail.cache;

import android.view.View;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.view.detail.OnItemClickCallback;

class ListsItemStateListener implements OnItemClickCallback {
	final ListsCacheActivity activity;

	ListsItemStateListener(ListsCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View v, int position) {
		// position goes to startDownload unchanged, with no tag offset as in the grid; any
		// non-null result disables the item.
		v.setEnabled(DownloadManager.startDownload(activity, activity.video, position) == null);
		activity.showViewTip(v);
	}
}

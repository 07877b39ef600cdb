/*
 * Starts a cache load when the current channel page's list or grid is scrolled to its end and its
 * adapter reports more data.
 */
package com.sysato.kankan.activity;

import android.widget.AbsListView;

class ChannelsScrollListener implements AbsListView.OnScrollListener {

	final ChannelsActivity activity; 
	ChannelsScrollListener(ChannelsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		// Scroll events from the lists of other pages are ignored.
		if (activity.channelLists != null
				&& activity.currentIndex >= 0
				&& activity.channelLists[activity.currentIndex] != null
				&& (activity.channelLists[activity.currentIndex].videoListView == view
				|| activity.channelLists[activity.currentIndex].videoGridView == view)
				&& activity.channelPageAdapters != null
				&& activity.channelPageAdapters[activity.currentIndex].hasMore()) {
			if (visibleCount > totalCount) {
				return;
			}
			// firstLoad gates the request and is cleared here, so it must be set again before
			// another load can start. Example: with 20 items, first visible 12 and 8 visible gives
			// 20 >= 20, so a load starts.
			if (firstVisible + visibleCount >= totalCount && activity.firstLoad) {
				activity.refreshChannelCache(activity.currentIndex);
				activity.firstLoad = false;
			}
		}
	}

}

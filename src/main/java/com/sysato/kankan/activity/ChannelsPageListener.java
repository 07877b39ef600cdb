package com.sysato.kankan.activity;

import android.support.v4.view.cv;

import com.sysato.kankan.AppPrefs;

/**
 * Page-change callback for the channel pager; only the selected-page method a(int) does work.
 */
class ChannelsPageListener implements cv {
	final ChannelsActivity activity;
	
	ChannelsPageListener(ChannelsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a(int position) {
		// Reselecting the current page does nothing. When paging is enabled the filter state is
		// reset and the tab bar is synced too.
		if (position != activity.currentIndex) {
			activity.channelType = activity.channels.channels[position].type;
			activity.currentIndex = position;
			activity.filterPopup = null;
			if (activity.pagingEnabled) {
				activity.resetFilterState();
				activity.categoryBar.selectTab(position, true);
			}
			activity.loadFilters(activity.channelType);
			activity.refreshChannel(position);
			AppPrefs.setLastChannelType(activity, activity.channelType);
			if (activity.channelLists != null && activity.channelLists[position] != null) {
				// Grid pages are scrolled to top by detaching and reattaching the adapter; list
				// pages only scroll.
				if (activity.channelPageAdapters[position] instanceof ChannelListAdapter) {
					activity.channelLists[position].gridView.setSelection(0);
        			activity.channelLists[position].gridView.setAdapter(null);
        			activity.channelLists[position].gridView.setAdapter(activity.channelPageAdapters[position]);
        			activity.applyAdStyle(position);
				} else if (activity.channelPageAdapters[position] instanceof ChannelBaseAdapter) {
	        		activity.channelLists[position].listView.setSelectionFromTop(0, 0);
	        		activity.applyAdStyle(position);
				}
			}
		}
		
	}

	@Override
	public void a(int position, float offset, int offsetPixels) {
		
	}

	@Override
	public void b(int state) {
		
	}
}

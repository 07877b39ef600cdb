package com.sysato.kankan.activity;

import android.support.v4.view.ViewPager;

import com.sysato.kankan.AppPrefs;

/**
 * Page-change callback for the channel pager; only onPageSelected does work.
 */
class ChannelsPageListener implements ViewPager.OnPageChangeListener {
	final ChannelsActivity activity;
	
	ChannelsPageListener(ChannelsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageSelected(int position) {
		// Reselecting the current page, or a neighbour index past either end, does nothing. When
		// paging is enabled the filter state is reset and the tab bar is synced too.
		if (position != activity.currentIndex && position >= 0
				&& position < activity.channels.channels.length) {
			activity.channelType = activity.channels.channels[position].type;
			activity.currentIndex = position;
			activity.filterPopup = null;
			if (activity.pagingEnabled) {
				activity.resetFilterState();
				activity.categoryBar.selectCategory(position, true);
			}
			activity.loadFilters(activity.channelType);
			activity.refreshChannel(position);
			AppPrefs.setLastChannelType(activity, activity.channelType);
			if (activity.channelLists != null && activity.channelLists[position] != null) {
				// Grid pages are scrolled to top by detaching and reattaching the adapter; list
				// pages only scroll.
				if (activity.channelPageAdapters[position] instanceof ChannelListAdapter) {
					activity.channelLists[position].videoGridView.setSelection(0);
        			activity.channelLists[position].videoGridView.setAdapter(null);
        			activity.channelLists[position].videoGridView.setAdapter(activity.channelPageAdapters[position]);
        			activity.applyAdStyle(position);
				} else if (activity.channelPageAdapters[position] instanceof ChannelBaseAdapter) {
	        		activity.channelLists[position].videoListView.setSelectionFromTop(0, 0);
	        		activity.applyAdStyle(position);
				}
			}
		}
		
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}

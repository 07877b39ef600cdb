/*
 * On a tab tap, drops the filter popup, resets filter state, moves the pager to that tab and
 * reapplies ad styling for the current index.
 */
package com.sysato.kankan.activity;

import com.sysato.kankan.layout.OnCategorySelectedListener;

class ChannelsTabSelectListener implements OnCategorySelectedListener {

	final ChannelsActivity activity;
	
	ChannelsTabSelectListener(ChannelsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCategorySelected(int id) {
		activity.filterPopup = null;
		activity.resetFilterState();
		activity.videoViewPager.setCurrentItem(id);
		activity.applyAdStyle(activity.currentIndex);
	}
}

/*
 * Handles the channel screen's order bar. Choosing an order stores it, reloads the current page
 * and preloads its neighbours. The filter button opens the filter popup and starts loading filters
 * first when the panel is closed. A display-mode change disables the mode button before the list
 * tab switches.
 */
package com.sysato.kankan.activity;

import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.layout.ChannelOrderListener;

class ChannelsFilterBarListener implements ChannelOrderListener {
	final ChannelsActivity activity;
	
	ChannelsFilterBarListener(ChannelsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOrderSelected(int id) {
		activity.channelOrder = id;
		activity.refreshChannel(activity.currentIndex);
		AppPrefs.setLastChannelOrder(activity, activity.channelOrder);
		activity.preloadAdjacentPages();
	}
	
	@Override
	public void onOrderClick(View anchor) {
		if (!activity.filterOpened) {
			activity.loadFilters(activity.channelType);
		}
		// Shows the popup: the filter panels when they are cached, else the loading view, which
		// showOrderPanel then sets loading.
		activity.toggleFilterView(activity.channelOrderBar.filterButton);
		activity.showOrderPanel(activity.channelOrderBar.filterButton);
	}
	
	@Override
	public void onDisplayModeChanged(int index) {
		activity.channelOrderBar.setDisplayBtnEnable(false);
		activity.switchListTab(index);
	}
}

/*
 * Handles taps on area filter items: a new choice moves the selection, stores its id and area name
 * in statics, resets and reloads the current channel page and preloads its neighbours.
 */
package com.sysato.kankan.activity;

import android.view.View;

class ChannelsFilterClickListener extends SelectableClickListener {
	
	final ChannelsActivity activity;
	
	ChannelsFilterClickListener(ChannelsActivity activity) {
		super(activity);
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.currentIndex < 0 || selectedView == view) {
			return;
		}
		if (selectedView != null) {
			selectedView.setSelected(false);
		}
		view.setSelected(true);
		ChannelsActivity.filterAreaIndex = view.getId();
		selectedView = view;
		activity.channelPageAdapters[activity.currentIndex].reset();
		// View id 0 means no area, giving a null name; id n maps to areaFilters[n - 1], so item
		// ids must follow that array's order.
		ChannelsActivity.savedArea = ChannelsActivity.filterAreaIndex == 0 ? null : activity.areaFilters[ChannelsActivity.filterAreaIndex - 1].name;
		activity.refreshChannel(activity.currentIndex);
		activity.preloadAdjacentPages();
	}
}

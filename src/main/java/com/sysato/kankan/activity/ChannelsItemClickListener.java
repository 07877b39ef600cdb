/*
 * Opens the detail page for a tapped row of the current channel list, ignoring taps when no page
 * is selected or its adapter is not yet built.
 */
package com.sysato.kankan.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.service.types.VideoInfo;

class ChannelsItemClickListener implements AdapterView.OnItemClickListener {

	final ChannelsActivity activity;
	
	ChannelsItemClickListener(ChannelsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.currentIndex < 0 || activity.channelAdapters == null || activity.channelAdapters[activity.currentIndex] == null)
			return;
		// The item is cast to VideoInfo, so the adapter must hold VideoInfo entries.
		VideoInfo info = (VideoInfo) activity.channelAdapters[activity.currentIndex].getItem(position);
		// A row opens the detail page; its play button (ChannelsPlayClickListener) plays.
		activity.openVideoAlt(info);
	}
}

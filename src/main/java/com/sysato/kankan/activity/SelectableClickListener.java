/*
 * Base click listener that remembers the selected view, so subclasses can deselect it when another
 * is tapped; setSelectedView seeds that selection.
 */
package com.sysato.kankan.activity;

import android.view.View;

abstract class SelectableClickListener implements View.OnClickListener {
	
	View selectedView;
	final ChannelsActivity host;
	
	SelectableClickListener(ChannelsActivity host) {
		this.host = host;
	}
	
	void setSelectedView(View view) {
		selectedView = view;
	}
}

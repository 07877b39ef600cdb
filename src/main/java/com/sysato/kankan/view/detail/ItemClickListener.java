/*
 * Forwards a row click to the panel's item callback along with the clicked view's id, and does
 * nothing when no callback is set.
 */
package com.sysato.kankan.view.detail;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final EpisodeListView panel;

	ItemClickListener(EpisodeListView inst) {
		super();
		this.panel = inst;
	}
	@Override
	public void onClick(View view) {
		if (this.panel.itemClickListener != null) {
			this.panel.itemClickListener.onItemClick(view, view.getId());
		}
	}
}

/*
 * Handles the page strip for the episode list: selecting a page narrows the current list to that
 * range, while clicking one rebuilds the list through loadPage.
 */
package com.sysato.kankan.activity.detail.cache;

import com.sysato.kankan.view.detail.DescendItem;
import com.sysato.kankan.view.detail.DescendListener;

class ListsPageListener implements DescendListener {
	final ListsCacheActivity activity;

	ListsPageListener(ListsCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DescendItem item) {
		// Relies on listView from an earlier loadPage; the list is kept and only its range
		// changes.
		activity.listView.setRange(item.startIndex, item.endIndex);
		activity.contentLayout2.invalidateLayout();
	}

	@Override
	public void onItemClicked(DescendItem item) {
		activity.loadPage(item.startIndex, item.endIndex);
	}
}

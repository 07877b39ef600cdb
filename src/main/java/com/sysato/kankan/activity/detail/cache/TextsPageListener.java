/*
 * Handles the page strip for the text grid: selecting a page narrows the current grid to that
 * range, while clicking one rebuilds it through loadPage.
 */
package com.sysato.kankan.activity.detail.cache;

import com.sysato.kankan.view.detail.DescendItem;
import com.sysato.kankan.view.detail.DescendListener;

class TextsPageListener implements DescendListener {
	final TextsCacheActivity activity;

	TextsPageListener(TextsCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DescendItem item) {
		// Relies on textView from an earlier loadPage; the grid is kept and only its range
		// changes.
		activity.textView.setRange(item.startIndex, item.endIndex);
		activity.contentLayout2.invalidateLayout();
	}

	@Override
	public void onItemClicked(DescendItem item) {
		activity.loadPage(item.startIndex, item.endIndex);
	}
}

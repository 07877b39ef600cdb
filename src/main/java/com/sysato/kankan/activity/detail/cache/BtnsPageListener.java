/*
 * Handles the page strip for the button grid: selecting a page re-highlights a range on the
 * current grid, while clicking one rebuilds the grid through loadPage.
 */
package com.sysato.kankan.activity.detail.cache;

import com.sysato.kankan.view.detail.DescendItem;
import com.sysato.kankan.view.detail.DescendListener;

class BtnsPageListener implements DescendListener {
	final BtnsCacheActivity activity;

	BtnsPageListener(BtnsCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DescendItem item) {
		// Relies on pageGrid from an earlier loadPage; the grid is kept and only its range
		// changes.
		activity.pageGrid.selectRange(item.startIndex, item.endIndex);
		activity.contentLayout2.invalidateLayout();
	}

	@Override
	public void onItemClicked(DescendItem item) {
		activity.loadPage(item.startIndex, item.endIndex);
	}
}

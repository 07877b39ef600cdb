/*
 * Toggles the order button's selected state, asks the descend view to refresh its pages, and
 * applies the returned page range to the current grid.
 */
package com.sysato.kankan.activity.detail.cache;

import android.view.View;

import com.sysato.kankan.view.detail.DescendItem;

class BtnsSelectClickListener implements View.OnClickListener {
	final BtnsCacheActivity activity;

	BtnsSelectClickListener(BtnsCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectButton.isSelected()) {
			activity.selectButton.setSelected(false);
		} else {
			activity.selectButton.setSelected(true);
		}
		DescendItem item = activity.descendView.refreshPages();
		// Relies on pageGrid having been built by loadPage; the grid's order itself is not toggled
		// here.
		activity.pageGrid.selectRange(item.startIndex, item.endIndex);
	}
}

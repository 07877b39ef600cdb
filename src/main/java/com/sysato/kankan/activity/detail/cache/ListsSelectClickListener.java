/*
 * Toggles the order button's selected state, asks the descend view to refresh its pages, applies
 * the returned range to the current list, and then toggles the list's order.
 */
package com.sysato.kankan.activity.detail.cache;

import android.view.View;

import com.sysato.kankan.view.detail.DescendItem;

class ListsSelectClickListener implements View.OnClickListener {
	final ListsCacheActivity activity;

	ListsSelectClickListener(ListsCacheActivity activity) {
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
		// Relies on listView having been built by loadPage; the range is set before toggleOrder
		// runs.
		activity.listView.setRange(item.startIndex, item.endIndex);
		activity.listView.toggleOrder();
	}
}

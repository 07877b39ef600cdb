package com.sysato.kankan.activity.detail.cache;

import android.view.View;

import com.sysato.kankan.view.detail.DescendItem;

class TextsSelectClickListener implements View.OnClickListener {
	final TextsCacheActivity activity;

	TextsSelectClickListener(TextsCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The selected state is flipped before refreshPages so the returned page reflects the new
		// order.
		if (activity.selectButton.isSelected()) {
			activity.selectButton.setSelected(false);
		} else {
			activity.selectButton.setSelected(true);
		}
		DescendItem item = activity.descendView.refreshPages();
		activity.textView.setRange(item.startIndex, item.endIndex);
		// The order is reversed after the range is reset, keeping it in step with the
		// button.
		activity.textView.reverse();
	}
}

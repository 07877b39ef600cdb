/*
 * Flips listsOrderButton's selected state and refreshes listsDescendView's pages. The returned
 * range is applied to listsGridView before the grid's order is toggled. Each click flips both the
 * button and the grid, so they stay in step as long as nothing else changes either one.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.view.detail.DescendItem;

class VideoSourceToggleClickListener implements View.OnClickListener {
    final VideoDetailActivity activity;

    VideoSourceToggleClickListener(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean selected = activity.listsOrderButton.isSelected();
        if (selected) {
            activity.listsOrderButton.setSelected(false);
        } else {
            activity.listsOrderButton.setSelected(true);
        }

        DescendItem item = activity.listsDescendView.refreshPages();
        activity.listsGridView.setRange(item.startIndex, item.endIndex);
        activity.listsGridView.toggleOrder();
    }
}

/*
 * Connects a range selector to listsGridView. Selecting a range narrows the grid to that start and
 * end index, and clicking a range asks the activity to show the lists grid for it.
 */
package com.sysato.kankan.activity.detail;

import com.sysato.kankan.view.detail.DescendItem;
import com.sysato.kankan.view.detail.DescendListener;

class VideoSourceListener implements DescendListener {
    final VideoDetailActivity activity;

    VideoSourceListener(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(DescendItem item) {
        activity.listsGridView.setRange(item.startIndex, item.endIndex);
    }

    @Override
    public void onItemClicked(DescendItem item) {
        activity.showListsGrid(item.startIndex, item.endIndex);
    }
}

/*
 * Connects a range selector to textsGridView. Selecting a range narrows the grid to that start and
 * end index, and clicking a range asks the activity to show the texts grid for it.
 */
package com.sysato.kankan.activity.detail;

import com.sysato.kankan.view.detail.DescendItem;
import com.sysato.kankan.view.detail.DescendListener;

class VideoSubtitleListener implements DescendListener {
    final VideoDetailActivity activity;

    VideoSubtitleListener(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(DescendItem item) {
        activity.textsGridView.setRange(item.startIndex, item.endIndex);
    }

    @Override
    public void onItemClicked(DescendItem item) {
        activity.showTextsGrid(item.startIndex, item.endIndex);
    }
}

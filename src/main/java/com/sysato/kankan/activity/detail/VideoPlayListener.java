/*
 * Connects a range selector to the episode grid. Selecting a range marks it in episodeGridView,
 * while clicking a range asks the activity to show that episode page. Both use the item's start
 * and end indices.
 */
package com.sysato.kankan.activity.detail;

import com.sysato.kankan.view.detail.DescendItem;
import com.sysato.kankan.view.detail.DescendListener;

class VideoPlayListener implements DescendListener {
    final VideoDetailActivity activity;

    VideoPlayListener(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(DescendItem item) {
        activity.episodeGridView.selectRange(item.startIndex, item.endIndex);
    }

    @Override
    public void onItemClicked(DescendItem item) {
        activity.showEpisodePage(item.startIndex, item.endIndex);
    }
}

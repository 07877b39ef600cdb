/*
 * Flips episodeOrderButton's selected state and refreshes episodeDescendView's pages. The returned
 * range is applied to textsGridView, and then the grid is reversed. Each click flips both the
 * button and the grid order, so they stay in step only while nothing else changes either one.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.view.detail.DescendItem;

class VideoSubtitleToggleClickListener implements View.OnClickListener {
    final VideoDetailActivity activity;

    VideoSubtitleToggleClickListener(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean selected = activity.episodeOrderButton.isSelected();
        if (selected) {
            activity.episodeOrderButton.setSelected(false);
        } else {
            activity.episodeOrderButton.setSelected(true);
        }

        DescendItem item = activity.episodeDescendView.refreshPages();
        activity.textsGridView.setRange(item.startIndex, item.endIndex);
        activity.textsGridView.reverse();
    }
}

/*
 * Flips the selected state of the activity's btnsOrderButton, then has descendView rebuild its
 * pages. The DescendItem that refreshPages returns gives the start and end indices that are then
 * selected in episodeGridView.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.view.detail.DescendItem;

class VideoAdToggleClickListener implements View.OnClickListener {
    final VideoDetailActivity activity;

    VideoAdToggleClickListener(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean selected = activity.btnsOrderButton.isSelected();
        if (selected) {
            activity.btnsOrderButton.setSelected(false);
        } else {
            activity.btnsOrderButton.setSelected(true);
        }
        DescendItem item = activity.descendView.refreshPages();
        activity.episodeGridView.selectRange(item.startIndex, item.endIndex);
    }
}

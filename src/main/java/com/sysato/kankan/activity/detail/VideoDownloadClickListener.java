/*
 * Click handler that toggles the expanded state of the detail tag view's tags panel; the clicked
 * view itself is not inspected.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

class VideoDownloadClickListener implements View.OnClickListener {

    final VideoDetailActivity activity;

    VideoDownloadClickListener(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.detailTagView.tagsView.toggleExpanded();

    }
}

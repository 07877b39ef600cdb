/*
 * Sends a tag update for the current video, then collapses the tag input. The clicked view's id is
 * what DetailTagTasks.updateDetailTags receives, so each tag view's id must identify its tag.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.util.DetailTagTasks;

class VideoShareClickListener implements View.OnClickListener {

    final VideoDetailActivity activity;

    VideoShareClickListener(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void onClick(View v) {
        DetailTagTasks.updateDetailTags(activity
                .getApplicationContext(), activity.videoInfo.id, v.getId());
        activity.detailTagView.tagsView.collapseInput(activity
                .getApplicationContext());
    }
}

/*
 * Plays the clicked position of the current video via AppUtils.startPlayerForEpisode, the same as
 * VideoItemSelectListener. It implements OnItemClickCallback instead, so it fits views that use
 * that interface.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.view.detail.OnItemClickCallback;

class VideoRecommendSelectListener implements OnItemClickCallback {
    final VideoDetailActivity activity;

    VideoRecommendSelectListener(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        AppUtils.startPlayerForEpisode(activity, activity.videoInfo, position);
    }
}

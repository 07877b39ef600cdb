/*
 * Starts the player for the clicked position of the activity's video through
 * AppUtils.startPlayerForEpisode. The position is passed unchanged as the episode index, unlike
 * VideoSeekClickListener, which subtracts one from a tag.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.view.detail.OnItemClickListener;

class VideoItemSelectListener implements OnItemClickListener {
    final VideoDetailActivity activity;

    VideoItemSelectListener(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        AppUtils.startPlayerForEpisode(activity, activity.videoInfo, position);
    }
}

/*
 * Starts the player at the episode stored in the clicked view's tag. The tag is a 1-based Integer,
 * so tag 1 plays index 0 and tag 5 plays index 4. The view is marked selected before playback
 * starts.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.view.detail.ViewClickCallback;

class VideoSeekClickListener implements ViewClickCallback {
    final VideoDetailActivity activity;

    VideoSeekClickListener(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        Integer position = (Integer) v.getTag();
        int index = position - 1;
        v.setSelected(true);

        AppUtils.startPlayerForEpisode(activity, activity.videoInfo, index);
    }
}

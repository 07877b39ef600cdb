/*
 * Reads the VideoItemInfo from the clicked view's tag, then passes its video id, episode and local
 * path to HistoryActivity.showNotice.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;

import com.sysato.kankan.db.VideoItemInfo;

class HistoryPlayListener implements android.view.View.OnClickListener {

    final HistoryActivity activity;

    HistoryPlayListener(HistoryActivity activity) {
        this.activity = activity;
    }

    //This one plays the video playing immediately.
    @Override
    public void onClick(View view) {
        // The clicked view must carry a VideoItemInfo tag, as HistoryAdapter sets on its play
        // buttons.
        VideoItemInfo videoInfo = (VideoItemInfo) view.getTag();
        activity.showNotice(videoInfo.videoId, videoInfo.episode, videoInfo.localPath);
    }
}

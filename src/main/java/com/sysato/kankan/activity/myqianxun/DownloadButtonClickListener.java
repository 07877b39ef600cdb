/*
 * Handles a tap on a row's play button: the button's tag holds that row's DownloadInfo, whose
 * video id, episode and source are passed to the activity's showNotice.
 */
package com.sysato.kankan.activity.myqianxun;

import android.view.View;

import com.sysato.kankan.db.DownloadInfo;

class DownloadButtonClickListener implements View.OnClickListener {
    final DownloadEpisodesActivity activity;

    DownloadButtonClickListener(DownloadEpisodesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DownloadInfo info = (DownloadInfo) v.getTag();
        activity.showNotice(info.videoId, info.episode, info.source);
    }
}

/*
 * Opens the video stored in the clicked view's tag once the activity's channel adapters exist; the
 * tag must hold a VideoInfo.
 */
package com.sysato.kankan.activity;

import android.view.View;

import com.sysato.kankan.service.types.VideoInfo;

class ChannelsPlayClickListener implements View.OnClickListener {
    final ChannelsActivity activity;

    ChannelsPlayClickListener(ChannelsActivity c) {
        activity = c;
    }

    @Override
    public void onClick(View v) {
        if (activity.channelPageAdapters != null) {
            VideoInfo video = (VideoInfo) v.getTag();
            activity.openVideo(video);
        }
    }
}

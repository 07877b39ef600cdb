package com.sysato.kankan.activity.detail;

import android.view.View;

/**
 * Starts playback of the video's current episode; assumes videoInfo and its episode are set.
 */
class PlayClickListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  PlayClickListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startPlay(activity.videoInfo.episode.id);
  }
  
}

package com.sysato.kankan.activity.detail;

import android.view.View;

/**
 * Opens the link of the video's ad image through the app's URL routing.
 */
class PlayClickListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  PlayClickListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.handleUrl(activity.videoInfo.ad.url);
  }
  
}

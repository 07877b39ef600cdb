/*
 * Click handler that reads a PlayAddress from the clicked view's tag and starts the player for the
 * current video on that address's type, passing -1 as the third argument; the view's tag must hold
 * a PlayAddress.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;

class PlayAddressClickListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  PlayAddressClickListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    final VideoInfo.PlayAddress info = (VideoInfo.PlayAddress) v.getTag();
    AppUtils.startPlayerForEpisodeSite(activity, activity.videoInfo, -1, info.type);
  }
  
}

/*
 * Click handler that toggles whether the current video is subscribed: VideoDao marks a subscribed
 * video deleted and saves any other, with a matching toast for each.
 */
package com.sysato.kankan.activity.detail;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.service.types.VideoInfo;

class FavoriteToggleListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  FavoriteToggleListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    VideoInfo info = activity.videoInfo;
    boolean subscribed = VideoDao.isVideoSubscribed(info.id);
    if (subscribed) {
      VideoDao.markVideoDeleted(activity, info);
      Toast.makeText(activity, R.string.favorite_del_one, Toast.LENGTH_SHORT).show();
    } else {
      VideoDao.saveVideo(info);
      Toast.makeText(activity, R.string.favorite_add_one, Toast.LENGTH_SHORT).show();
    }
    // The update_channel broadcast is sent on both paths, and then the activity's
    // updateFavoriteState runs.
    activity.sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
    activity.updateFavoriteState();
  }
  
}

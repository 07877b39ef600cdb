/*
 * Click handler for a related-video item whose tag holds a VideoInfo. A full entry already in
 * VideoInfoCache is shown at once; otherwise the entry is remembered, a fetch task is started and
 * dialog 0 is shown.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.TaskFactory;

class RelatedVideoClickListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  RelatedVideoClickListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    final VideoInfo entry = (VideoInfo) v.getTag();
    VideoInfo info = VideoInfoCache.getVideo(entry.id);
    if (info != null) {
      activity.videoInfo = info;
      activity.populateDetail();
    } else {
      // VideoDetailReceiver later matches the get_video_info broadcast against this entry's id.
      activity.cachedVideoInfo = entry;
      TaskFactory.createFlagTask(activity, entry.id, false);
      activity.showDialogById(0);
    }
  }
}

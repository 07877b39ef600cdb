/*
 * List-dialog callback that sends the video id and 5 - selection to a TaskFactory task; row 0
 * gives 5, row 4 gives 1.
 */
package com.sysato.kankan.activity.detail;

import com.sysato.kankan.dialog.ListItemListener;
import com.sysato.kankan.util.TaskFactory;

class RatingChangeListener implements ListItemListener {
  
  final VideoDetailActivity activity;
  
  RatingChangeListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(int selection) {
    TaskFactory.createIntPairTask(activity, activity.videoInfo.id, 5 - selection);
  }

}

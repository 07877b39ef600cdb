/*
 * Click handler that asks DetailTagTasks to update tags for the current video, passing the clicked
 * view's own id as the third argument.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.util.DetailTagTasks;

class RatingClickListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  RatingClickListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    DetailTagTasks.updateDetailTags(activity.getApplicationContext(), 
        activity.videoInfo.id, v.getId());
  }

}

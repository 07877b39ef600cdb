/*
 * Click handler that sets the shared static rateRequestPending flag, shows dialog 2 and starts a
 * TaskFactory task with the current video id; ShareCancelListener clears that flag again.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.util.TaskFactory;

class DownloadClickListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  DownloadClickListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    VideoDetailActivity.rateRequestPending = true;
    activity.showDialogById(2);
    TaskFactory.createPositiveIdTask(activity, activity.videoInfo.id);
  }
  
}

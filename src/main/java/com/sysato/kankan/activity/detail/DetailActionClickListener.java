/*
 * Click handler that starts the default player through AppUtils for the activity's videoInfo,
 * which is read at click time.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.util.AppUtils;

class DetailActionClickListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  DetailActionClickListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AppUtils.startPlayerDefault(activity, activity.videoInfo);
  }

}

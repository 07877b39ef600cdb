/*
 * Dialog cancel handler that clears cachedVideoInfo, so a later get_video_info broadcast no longer
 * matches the pending related video.
 */
package com.sysato.kankan.activity.detail;

import android.content.DialogInterface;

class RelatedCancelListener implements DialogInterface.OnCancelListener {
  
  final VideoDetailActivity activity;
  
  RelatedCancelListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.cachedVideoInfo = null;
  }

}

/*
 * Dialog cancel handler that clears the static rateRequestPending flag, which
 * DownloadClickListener sets before showing its dialog.
 */
package com.sysato.kankan.activity.detail;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnCancelListener {
  
  final VideoDetailActivity activity;
  
  ShareCancelListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    VideoDetailActivity.rateRequestPending = false;
  }

}

/*
 * Share callback that copies each platform checkbox change, by index, into the given ShareDialog2,
 * so ShareOptionListener later reads the same checked state from it.
 */
package com.sysato.kankan.activity.detail;

import com.sysato.kankan.dialog.ShareDialog2;
import com.sysato.kankan.dialog.ShareListener;

class ShareOptionChangeListener implements ShareListener {
  
  final VideoDetailActivity activity;
  final ShareDialog2 sharePanel;
  
  ShareOptionChangeListener(VideoDetailActivity activity, ShareDialog2 dialog) {
    this.activity = activity;
    this.sharePanel = dialog;
  }

  @Override
  public void onPlatformChecked(int index, boolean checked) {
    sharePanel.setPlatformChecked(index, checked);
  }

}

/*
 * Update prompt callback. Confirming starts the update for AppPrefs.latestVersion. Cancelling
 * exits the app only when that version demands a forced update; otherwise nothing happens here.
 * latestVersion must be non-null for cancel.
 */
package com.sysato.kankan.activity.more;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.Kankan;
import com.sysato.kankan.dialog.MessageActionListener;
import com.sysato.kankan.util.UpdateHelper;

class MoreActivityCallback implements MessageActionListener {
  final MoreActivity activity;

  MoreActivityCallback(MoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    UpdateHelper.startUpdate(activity, AppPrefs.latestVersion);
  }

  @Override
  public void onCancel() {
    if (AppPrefs.latestVersion.forceUpdate) {
      Kankan.exitApp(activity);
    }
  }
}

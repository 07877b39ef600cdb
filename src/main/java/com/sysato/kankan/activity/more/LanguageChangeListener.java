/*
 * Applies the language at the picked position and closes the dialog. It then resets the title,
 * settings and row titles, and broadcasts change_language.
 */
package com.sysato.kankan.activity.more;

import android.content.Intent;

import com.sysato.kankan.R;
import com.sysato.kankan.dialog.ListDialog;
import com.sysato.kankan.dialog.ListItemListener;

class LanguageChangeListener implements ListItemListener {
  final MoreSystemSettingActivity activity;
  final ListDialog dialog;

  LanguageChangeListener(MoreSystemSettingActivity activity, ListDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(int position) {
    // Runs before the title and row texts are reset, so those resets come after the language
    // change.
    activity.applyLanguage(position);
    dialog.dismiss();
    activity.setTitleRes(R.string.setting);
    activity.refreshSettings();
    activity.reloadRowTitles();
    activity.sendBroadcast(new Intent("com.sysato.kankan.intent.action.change_language"));
  }
}

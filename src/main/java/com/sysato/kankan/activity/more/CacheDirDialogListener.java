/*
 * On click, shows the LANGUAGE_TYPE dialog when the activity's themeMode is 0 and the
 * LANGUAGE_CHANGE dialog for any other value.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

class CacheDirDialogListener implements View.OnClickListener {
  final MoreSystemSettingActivity activity;

  CacheDirDialogListener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
     {
      // The dialog id depends on the current skin
      if (activity.themeMode == 0)
        activity.showDialog(MoreSystemSettingActivity.LANGUAGE_TYPE);
      else
        activity.showDialog(MoreSystemSettingActivity.LANGUAGE_CHANGE);
      }
  }
}

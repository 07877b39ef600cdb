/*
 * Forwards a tap on the guess row to the row's arrow icon, so that icon's click listener runs as
 * if it had been tapped directly.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

class GuessRowClickListener implements View.OnClickListener {
  final MoreSystemSettingActivity activity;

  GuessRowClickListener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.likeSetting.arrowIcon.performClick();
  }
}

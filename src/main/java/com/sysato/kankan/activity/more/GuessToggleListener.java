/*
 * Toggles the guess option. The view's selected flag is flipped first, then the new value is saved
 * to AppPrefs and picks the open or close title text.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;

class GuessToggleListener implements View.OnClickListener {
  final MoreSystemSettingActivity activity;

  GuessToggleListener(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    v.setSelected(!v.isSelected());
    AppPrefs.setShowGuess(activity, v.isSelected());
    if (v.isSelected()) {
      activity.likeSetting.titleText.setText(R.string.setting_guess_open);
    } else {
      activity.likeSetting.titleText.setText(R.string.setting_guess_close);
    }
  }
}

/*
 * Submits feedback when the keyboard's Done action fires.
 */
package com.sysato.kankan.activity.more;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitEditorActionListener implements TextView.OnEditorActionListener {
  final MoreFeedbackSubmitActivity activity;

  SubmitEditorActionListener(MoreFeedbackSubmitActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      activity.submitFeedback();
      // Returning true marks the action as handled. Any other action, such as Next, returns false
      // so the default handling still runs.
      return true;
    }
    return false;
  }
}

/*
 * Submits feedback on click through the activity's submitFeedback.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
  final MoreFeedbackSubmitActivity activity;

  SubmitClickListener(MoreFeedbackSubmitActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.submitFeedback();
  }
}

/*
 * Opens the feedback submit page on click by delegating to the activity's openSubmitPage.
 */
package com.sysato.kankan.activity.more;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
  final MoreFeedbackActivity activity;

  FeedbackClickListener(MoreFeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.openSubmitPage();
  }
}

/*
 * Confirming starts the toggle task with true, drops the shared static feedback list and empties
 * the on-screen container. Cancelling does nothing.
 */
package com.sysato.kankan.activity.more;

import com.sysato.kankan.dialog.MessageActionListener;
import com.sysato.kankan.util.TaskFactory;

class FeedbackDialogCallback implements MessageActionListener {
  final MoreFeedbackActivity activity;

  FeedbackDialogCallback(MoreFeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    TaskFactory.createToggleTask(activity, true);
    MoreFeedbackActivity.feedbackList = null;
    activity.feedbackContainer.removeAllViews();
  }

  @Override
  public void onCancel() {
  }
}

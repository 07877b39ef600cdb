/*
 * Makes the feedback type buttons act as a single choice. A click resets the first five type views
 * to the unselected icon, then marks the clicked one. Icons follow themeMode: dark for 1, light
 * otherwise.
 */
package com.sysato.kankan.activity.more;

import android.view.View;
import android.widget.TextView;

class FeedbackChoiceClickListener implements View.OnClickListener {
  final MoreFeedbackSubmitActivity activity;

  FeedbackChoiceClickListener(MoreFeedbackSubmitActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    for (int i = 0; i < 5; i++) {
      if (activity.themeMode == 1)
        activity.setTypeIcon(activity.typeViews[i], activity.unselectedDarkIcon);
      else
        activity.setTypeIcon(activity.typeViews[i], activity.unselectedLightIcon);
    }
    // The clicked view must be a TextView, and its view id becomes the stored choice type.
    activity.selectedTypeView = ((TextView)view);
    activity.state.choiceType = view.getId();
    if (activity.themeMode == 1)
      activity.setTypeIcon(activity.selectedTypeView, activity.selectedDarkIcon);
    else
      activity.setTypeIcon(activity.selectedTypeView, activity.selectedLightIcon);
  }
}

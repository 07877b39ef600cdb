/*
 * Click handler that marks the expand button selected and lets the description show all its lines
 * without ellipsis, then rebinds the button to the activity's castListener for the next click.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

class ExpandDescriptionListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  ExpandDescriptionListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.expandButton.setSelected(true);
    activity.descriptionText.setMaxLines(Integer.MAX_VALUE);
    activity.descriptionText.setEllipsize(null);
    activity.descriptionText.requestLayout();
    activity.expandButton.setOnClickListener(activity.castListener);
  }
  
}

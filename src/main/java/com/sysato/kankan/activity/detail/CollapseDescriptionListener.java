/*
 * Click handler that deselects the expand button, caps the description at three lines, and rebinds
 * the button to the activity's descriptionListener for the next click.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

class CollapseDescriptionListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  CollapseDescriptionListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.expandButton.setSelected(false);
    activity.descriptionText.setMaxLines(3);
    activity.expandButton.setOnClickListener(activity.descriptionListener);
  }
  
}

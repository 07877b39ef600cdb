/*
 * Click handler that hides the soft keyboard for the tag input field, then reads its text and asks
 * DetailTagTasks to create a tag for the current video.
 */
package com.sysato.kankan.activity.detail;

import android.text.TextUtils;
import android.view.View;

import com.sysato.kankan.util.DetailTagTasks;

class CommentSubmitListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  CommentSubmitListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The keyboard is hidden before the text is checked, so it closes even when nothing is
    // submitted.
    activity.detailTagView.tagsView.hideInput(activity.getApplicationContext(),
        activity.detailTagView.tagsView.tagAddView.tagInput);
    
    String comment = activity.detailTagView.tagsView.tagAddView.tagInput.getText().toString();
    // Empty text creates no tag.
    if (!TextUtils.isEmpty(comment)) {
      DetailTagTasks.createDetailTags(activity.getApplicationContext(), 
          comment, activity.videoInfo.id);
    }
  }

}

/*
 * Click handler that reads a DoubanReview from the clicked view's tag and opens a review-click URL
 * built from that review's id, using an ACTION_VIEW intent.
 */
package com.sysato.kankan.activity.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sysato.kankan.service.types.VideoInfo;

class DoubanReviewClickListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  DoubanReviewClickListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    VideoInfo.DoubanReview review = (VideoInfo.DoubanReview) v.getTag();
    // A view whose tag holds no review does nothing.
    if (null != review) {
      // When no app can handle the URL, the ActivityNotFoundException is swallowed and the click
      // has no effect.
      try {
        Uri uri = Uri.parse(String.format("http://video.example/api/videos/doubanReviewClick/%d",
            review.id));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        
      }
    }
  }
  
}

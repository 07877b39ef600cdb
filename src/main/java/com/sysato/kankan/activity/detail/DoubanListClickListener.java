/*
 * Click handler that opens DoubanListActivity for the current video, passing its id as the
 * video_id extra. It starts the activity for a result with request code 15 and plays a slide
 * transition.
 */
package com.sysato.kankan.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysato.kankan.R;

class DoubanListClickListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  DoubanListClickListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, DoubanListActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("video_id", activity.videoInfo.id);
    intent.putExtras(bundle);
    activity.startActivityForResult(intent, 15);
    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
  }
  
}

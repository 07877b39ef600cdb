/*
 * Click handler that opens EpisodeDetailActivity with the current video id in the video_id extra.
 * It uses request code 15, the same code DoubanListClickListener uses, and a slide transition.
 */
package com.sysato.kankan.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysato.kankan.R;

class EpisodeClickListener implements View.OnClickListener {
  
  final VideoDetailActivity activity;
  
  EpisodeClickListener(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, EpisodeDetailActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("video_id", activity.videoInfo.id);
    intent.putExtras(bundle);
    activity.startActivityForResult(intent, 15);
    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
  }

}

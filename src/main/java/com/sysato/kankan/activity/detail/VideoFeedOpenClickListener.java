/*
 * Opens DetailFeedActivity for the current video, passing its id under the "video_id" extra, with
 * a right-in, left-out slide. overridePendingTransition follows startActivity directly, which is
 * where Android applies it to that launch.
 */
package com.sysato.kankan.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysato.kankan.R;

class VideoFeedOpenClickListener implements View.OnClickListener {
    final VideoDetailActivity activity;

    VideoFeedOpenClickListener(VideoDetailActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DetailFeedActivity.class);

        Bundle extras = new Bundle();
        extras.putInt("video_id", activity.videoInfo.id);
        intent.putExtras(extras);
        activity.startActivity(intent);

        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}

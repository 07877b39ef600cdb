/*
 * Opens a VIEW intent for the clicked row of the review list. The adapter returns null for its
 * trailing footer row, so that row opens a page keyed by the video id. Each review row opens a
 * page keyed by that review's own id.
 */
package com.sysato.kankan.activity.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.service.types.VideoInfo.DoubanReview;

class DoubanItemClickListener implements AdapterView.OnItemClickListener {
    final DoubanListActivity activity;

    DoubanItemClickListener(DoubanListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        DoubanReview review = (DoubanReview) activity.reviewAdapter
                .getItem(position);
        // A null item means the footer row at position reviews.length, or the only row when no
        // reviews have been set.
        if (review == null) {
            // ActivityNotFoundException is swallowed in both branches, so if no installed app can
            // open the URL the click does nothing.
            try {
                Uri uri = Uri.parse(String.format(
                        "http://kankan.video.example/video_kankan/api/videos/doubanClick/%d",
                        activity.videoInfo.id));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            try {
                Uri uri = Uri.parse(String.format(
                        "http://kankan.video.example/video_kankan/api/videos/doubanReviewClick/%d",
                        review.id));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}

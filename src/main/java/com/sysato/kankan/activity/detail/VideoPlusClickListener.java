/*
 * Handles clicks around the tag add control of the detail tag view. The PlusDeleteAnimation button
 * and its background act alike. If the control is collapsed, they clear the input and reschedule
 * the tags update; otherwise they collapse the input. Any other view only takes the
 * clear-and-reschedule step when collapsed and never collapses the input.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.view.detail.PlusDeleteAnimation;

class VideoPlusClickListener implements View.OnClickListener {

    final VideoDetailActivity activity;

    VideoPlusClickListener(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == activity.detailTagView.tagsView.tagAddView.tagAdd
                .getId()) {
            // The cast relies on a matching id meaning v is the tagAdd control, a
            // PlusDeleteAnimation.
            PlusDeleteAnimation plusDeleteAnimation = (PlusDeleteAnimation) v;
            if (plusDeleteAnimation.isCollapsed()) {
                activity.detailTagView.tagsView
                        .clearInput(activity.getApplicationContext());
                // Removing pending callbacks first keeps at most one update queued, so repeated
                // clicks within a second restart the 1000 ms delay instead of stacking runs.
                activity.handler.removeCallbacks(activity.tagsUpdateRunnable);
                activity.handler.postDelayed(activity.tagsUpdateRunnable, 1000);
            } else {
                activity.detailTagView.tagsView
                        .collapseInput(activity.getApplicationContext());
            }
        } else if (v.getId() == activity.detailTagView.tagsView.tagAddView.addBackground
                .getId()) {
            if (activity.detailTagView.tagsView.tagAddView.tagAdd
                    .isCollapsed()) {
                activity.detailTagView.tagsView
                        .clearInput(activity.getApplicationContext());
                activity.handler.removeCallbacks(activity.tagsUpdateRunnable);
                activity.handler.postDelayed(activity.tagsUpdateRunnable, 1000);
            } else {
                activity.detailTagView.tagsView
                        .collapseInput(activity.getApplicationContext());
            }
        } else {
            if (activity.detailTagView.tagsView.tagAddView.tagAdd
                    .isCollapsed()) {
                activity.detailTagView.tagsView
                        .clearInput(activity.getApplicationContext());
                activity.handler.removeCallbacks(activity.tagsUpdateRunnable);
                activity.handler.postDelayed(activity.tagsUpdateRunnable, 1000);
            }
        }
    }
}

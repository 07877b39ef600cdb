/*
 * Passes the clicked view's tag to the activity's handleUrl. The tag is cast to String, so views
 * using this listener must hold a String or null tag.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

class VideoTagClickListener implements View.OnClickListener {
    final VideoDetailActivity activity;

    VideoTagClickListener(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        activity.handleUrl(tag);
    }
}

/*
 * Routes taps on the video surface to VideoAd.performClick, which opens the creative's
 * click-through link.
 */
package com.bravovio.ad.splashcache;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final VideoAd videoView;
    ViewClickListener(VideoAd video) {
        videoView = video;
    }

    @Override
    public void onClick(View view) {
        videoView.performClick();
    }
}

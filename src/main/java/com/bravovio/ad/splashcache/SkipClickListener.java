/*
 * Forwards taps on the skip label to finishAd(true), which ignores them until skipReady is set.
 */
package com.bravovio.ad.splashcache;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final VideoAd videoView;
    SkipClickListener(VideoAd video) {
        this.videoView = video;
    }

    @Override
    public void onClick(View view) {
        this.videoView.finishAd(true);
    }
}

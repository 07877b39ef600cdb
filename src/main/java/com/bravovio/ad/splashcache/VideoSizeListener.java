/*
 * Copies the decoded video size reported by the player into VideoAd and requests a new layout, so
 * onMeasure refits the surface to that aspect ratio.
 */
package com.bravovio.ad.splashcache;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoAd videoView;

    VideoSizeListener(VideoAd video) {
        videoView = video;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        this.videoView.videoWidth = width;
        this.videoView.videoHeight = height;
        this.videoView.requestLayout();
    }
}

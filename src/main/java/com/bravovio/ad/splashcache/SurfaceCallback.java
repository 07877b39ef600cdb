/*
 * Tracks the VideoAd's drawing surface. It stores the holder when the surface is created and
 * clears it when the surface is destroyed. On creation it also attaches any existing player and
 * starts the playback that preparePlayer or resume deferred while waitingForSurface was set.
 */
package com.bravovio.ad.splashcache;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final VideoAd videoView;
    SurfaceCallback(VideoAd video) {
        videoView = video;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.videoView.surfaceHolder = holder;
        if (this.videoView.mediaPlayer == null) {
        }
        else {
            // Attach errors are ignored; the deferred start below still runs.
            try {
                this.videoView.mediaPlayer.setDisplay(holder);
            } catch(IllegalStateException ex) {
            }
            if (this.videoView.waitingForSurface) {
                if (this.videoView.startPlayback(this.videoView.mediaPlayer, this.videoView.mediaPath)) {
                    this.videoView.waitingForSurface = false;
                } else {
                    // A failed start gives up at once instead of retrying.
                    this.videoView.retryOrFinish(true);
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.videoView.surfaceHolder = null;
    }
}

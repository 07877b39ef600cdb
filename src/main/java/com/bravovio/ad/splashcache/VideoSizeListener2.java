/*
 * Copies the video size reported by MediaPlayer onto the VideoAd and requests a layout so the view
 * can size itself to it.
 */
package com.bravovio.ad.splashcache;

import android.media.MediaPlayer;

class VideoSizeListener2 implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoAd view;
	
	VideoSizeListener2(VideoAd view) {
		this.view = view;
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		view.videoWidth = width;
		view.videoHeight = height;
		view.requestLayout();
	}
}

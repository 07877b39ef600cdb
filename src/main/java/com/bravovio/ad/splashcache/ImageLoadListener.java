/*
 * Handles the result of loading the interstitial image. A failure is passed to the listener as
 * onAdComplete(0, 0). A bitmap starts the GIF from its disk cache path and sets loaded, which lets
 * show() display the ad.
 */
package com.bravovio.ad.splashcache;

import android.graphics.Bitmap;

import com.bravovio.imageloader.DiskImageCache;
import com.bravovio.imageloader.DisplayListener;
import com.bravovio.widget.gif.GifView;

class ImageLoadListener implements DisplayListener {

	final ReadyCheckAd view;

	ImageLoadListener(ReadyCheckAd view) {
		this.view = view;
	}

	public void setPlaceholder(Object arg0, int errorCode) {
		// load错误
		if (view.listener != null) {
			view.listener.onAdComplete(0, 0);
		}
	}

	public void setBitmap(Object arg0, Bitmap bitmap) {
		if (bitmap != null) {
			// 开始播放gif
			GifView gif = (GifView) arg0;
			gif.setGif(DiskImageCache.getCachePath(view.result.imageUrl));
			gif.play();
			view.loaded = true;
		}
	}
}

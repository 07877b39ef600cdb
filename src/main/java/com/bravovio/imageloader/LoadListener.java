/*
 * Receives the URL and its bitmap, which is null when loading failed.
 */
package com.bravovio.imageloader;

import android.graphics.Bitmap;

public interface LoadListener {
	public void onLoaded(String url, Bitmap bitmap);
}

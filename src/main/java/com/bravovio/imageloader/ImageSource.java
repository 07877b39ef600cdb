/*
 * Loads a bitmap for a URL, returning null when it cannot.
 */
package com.bravovio.imageloader;

import android.graphics.Bitmap;

public interface ImageSource {
	public Bitmap load(String url);
}

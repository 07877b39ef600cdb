/*
 * Turns a loaded bitmap into the one that is cached and shown.
 */
package com.bravovio.imageloader;

import android.graphics.Bitmap;

public interface BitmapTransform {
	public Bitmap transform(Bitmap src);
}

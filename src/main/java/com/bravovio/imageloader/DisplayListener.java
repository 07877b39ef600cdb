/*
 * Applies a placeholder resource or a loaded bitmap to a display target.
 */
package com.bravovio.imageloader;

import android.graphics.Bitmap;

public interface DisplayListener {
	public void setPlaceholder(Object target, int errorVal);

	public void setBitmap(Object target, Bitmap bitmap);
}

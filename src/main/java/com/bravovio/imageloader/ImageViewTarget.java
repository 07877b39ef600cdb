/*
 * Shared DisplayListener that shows placeholders and bitmaps in ImageView targets and ignores any
 * other kind of target.
 */
package com.bravovio.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageViewTarget implements DisplayListener {
	private static ImageViewTarget instance;

	protected ImageViewTarget() {

	}

	public static ImageViewTarget getInstance() {
		if (instance == null) {
			instance = new ImageViewTarget();
		}
		return instance;
	}

	@Override
	public void setPlaceholder(Object target, int placeholder) {
		if (placeholder > 0 && target != null && target instanceof ImageView) {
			((ImageView) target).setImageResource(placeholder);
		}
	}

	@Override
	public void setBitmap(Object target, Bitmap bitmap) {
		// A null bitmap, as from a failed load, leaves the placeholder showing.
		if (bitmap != null && target != null && target instanceof ImageView) {
			((ImageView) target).setImageBitmap(bitmap);
		}
	}

}

/*
 * Turns a bitmap into a square with corners rounded to a 5 pixel radius, at most a quarter of the
 * screen width on a side. getInstance records that width from the first context it is given, and
 * transform relies on it having been set.
 */
package com.bravovio.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundedCornerTransform implements BitmapTransform {
	private static RoundedCornerTransform instance;

	private static int cachedWidth = 0;

	protected RoundedCornerTransform() {

	}

	public static RoundedCornerTransform getInstance(Context context) {
		if (instance == null) {
			instance = new RoundedCornerTransform();
		}

		if (cachedWidth == 0) {
			cachedWidth = context.getResources().getDisplayMetrics().widthPixels;
			// For example, a 1080 pixel wide display gives 270; it is computed once and kept from
			// then on.
			cachedWidth = cachedWidth / 4;
		}

		return instance;
	}

	@Override
	public Bitmap transform(Bitmap bitmap) {
		if (bitmap == null)
			return null;

		int width;

		// The side is the smaller of the bitmap width and that limit; the height is not
		// considered.
		if (bitmap.getWidth() > cachedWidth) {
			width = cachedWidth;
		} else {
			width = bitmap.getWidth();
		}

		Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		// The whole source is drawn into the square, so an 800 by 600 image becomes 270 by 270 and
		// its proportions change.
		final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Rect rect = new Rect(0, 0, width, width);
		final RectF rectF = new RectF(rect);
		final float roundPx = 5;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the rounded rectangle was painted, so the corners
		// stay transparent from the clear above; the grey only gives those pixels alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, rect, paint);

		return output;
	}

}

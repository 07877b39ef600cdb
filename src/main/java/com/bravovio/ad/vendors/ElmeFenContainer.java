/*
 * Wraps one AdControl in a view group that sizes it as a banner no wider than the display's
 * shorter side and no wider than 32:5 of its height, then lays it out from the top-left corner.
 */
package com.bravovio.ad.vendors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.elmefen.AdControl;

@SuppressLint("ViewConstructor")
class ElmeFenContainer extends ViewGroup {

	public ElmeFenContainer(Context context, AdControl adView) {
		super(context);

		this.adControl = adView;
		addView(adView);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Using the shorter display side keeps the width cap the same in portrait and landscape.
		screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		adControl.layout(0, 0, width, height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (maxWidth > screenWidth) {
			maxWidth = screenWidth;
		}
		// The height cap keeps a 32:5 shape, e.g. a width of 640 allows a height of 100.
		int maxHeight = maxWidth * 5 / 32;

		adControl.measure(
				MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));

		width = adControl.getMeasuredWidth();
		height = adControl.getMeasuredHeight();
		// If the child comes back wider than 32:5 for its height, the width is cut, e.g. 700x100
		// becomes 640x100.
		if ((width * 5) > (height * 32)) {
			width = height * 32 / 5;
		}

		// Measuring a second time pins the child to the corrected size that onLayout then uses.
		adControl.measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));

		setMeasuredDimension(width, height);

	}

	int screenWidth;
	AdControl adControl;
	int width;
	int height;

}

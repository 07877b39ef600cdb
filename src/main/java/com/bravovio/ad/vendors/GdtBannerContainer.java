/*
 * Hosts one GDT AdView and measures it against the width the parent offers, capping the height at
 * 5/32 of that width. If the child comes back wider than 32:5 for its height, the width is cut to
 * match. The child is then laid out from the origin at that size.
 */
package com.bravovio.ad.vendors;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.AdView;

class GdtBannerContainer extends ViewGroup {

	public GdtBannerContainer(Context context, AdView adView) {
		super(context);

		this.adView = adView;
		addView(adView);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		adView.layout(0, 0, width, height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		int maxHeight = maxWidth * 5 / 32;

		adView.measure(
				MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));

		width = adView.getMeasuredWidth();
		height = adView.getMeasuredHeight();
		if ((width * 5) > (height * 32)) {
			width = height * 32 / 5;
		}

		// Measuring again fixes the child at the corrected size that onLayout uses.
		adView.measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));

		setMeasuredDimension(width, height);

	}

	AdView adView;
	int width;
	int height;

}

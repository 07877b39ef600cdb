/*
 * Lays out TextView children in one evenly spaced row of equal cells. prepareLayout measures each
 * child for the widest width, fixes a 12:5 cell shape, and derives the gap and row height.
 * onMeasure then forces that size on every child, and onLayout places the children left to right.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sysato.kankan.view.BaseLayoutGroup;

class TextRowLayout extends BaseLayoutGroup {
	private int rowHeight;
	private int itemCount;
	private int itemHeight;
	private int itemGap;
	/**
	 * Static, so the widest width is shared by all instances and is only ever raised.
	 */
	public static int maxItemWidth;
	private boolean hasVisibleChild = false;

	public TextRowLayout(Context paramContext) {
		super(paramContext);
		requestRemeasure();
	}

	@Override
	public void prepareLayout() {
		hasVisibleChild = false;
		itemCount = getChildCount();
		if (itemCount > 0) {
			for (int i = 0; i < itemCount; i++) {
				TextView tv = (TextView) getChildAt(i);

				// Each child gets at most an equal share of widthSize; only the last child's
				// height is kept.
				tv.measure(View.MeasureSpec.makeMeasureSpec(widthSize / itemCount, View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(-1, View.MeasureSpec.UNSPECIFIED));
				int width = tv.getMeasuredWidth();
				if (width > maxItemWidth) {
					maxItemWidth = width;
				}
				itemHeight = tv.getMeasuredHeight();
				if (tv.isShown()) {
					hasVisibleChild = true;
				}
			}

		}

		// Keep the items at a 12:5 width-to-height ratio
		if (maxItemWidth * 5 / 12 < itemHeight) {
			maxItemWidth = itemHeight * 12 / 5;
		} else {
			itemHeight = maxItemWidth * 5 / 12;
		}

		// Splits the leftover width into 2 * itemCount half-gaps, one on each side of every cell.
		// For example, widthSize 600 with 4 cells of 120 gives 120 / 8 = 15.
		itemGap = (widthSize - itemCount * maxItemWidth) / ((itemCount - 1) * 2 + 2);
		rowHeight = hasVisibleChild ? itemHeight + 2 * paddingLarge : 0;
	}

	@Override
	public void layoutChildren(boolean changed, int else1, int else2, int else3, int i4) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Centres the cells vertically; rowHeight is itemHeight plus paddingLarge above and below,
		// or 0 when no child is shown.
		int t2 = (rowHeight - itemHeight) / 2;
		for (int i = 0; i < itemCount; i++) {
			View localView = getChildAt(i);
			// Cell i starts after its left gap plus i strides of one cell and two gaps. With the
			// numbers above, cell 1 spans 165 to 285.
			int l2 = itemGap + i * (maxItemWidth + 2 * itemGap);
			int r2 = l2 + maxItemWidth;
			int b2 = t2 + itemHeight;
			localView.layout(l2, t2, r2, b2);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < itemCount; i++) {
			View localView = getChildAt(i);
			localView.measure(View.MeasureSpec.makeMeasureSpec(maxItemWidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
		}

		setMeasuredDimension(widthSize, rowHeight);
	}

	@Override
	public void createBounds() {
	}
}

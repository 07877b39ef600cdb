/*
 * Sizes and places a source icon over a square background inside a fixed-size cell. prepareLayout
 * derives every size from the source_icon_size and list_padding dimensions. createBounds allocates
 * the two rects that layoutChildren then fills, and onMeasure and onLayout only apply those values
 * to the two child views. createBounds must have run before layoutChildren, which writes into its
 * rects, and prepareLayout must run before onMeasure, or every size stays zero.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.sysato.kankan.R;
import com.sysato.kankan.view.BaseLayoutGroup;

public class DefaultSourceItemView extends BaseLayoutGroup {
	private Rect backgroundRect;
	private Rect innerRect;

	public ImageView backgroundView;
	public ImageView sourceIconView;

	private int sourceIconSize;
	private int totalWidth;
	private int totalHeight;
	private int iconInset;
	private int iconTopOffset;
	private int innerIconSize;
	private int listPadding;

	public DefaultSourceItemView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.default_source_layout, this);
		backgroundView = (ImageView) findViewById(R.id.source_bg);
		sourceIconView = (ImageView) findViewById(R.id.video_sources_img);
	}

	@Override
	public void prepareLayout() {
		sourceIconSize = getResources().getDimensionPixelSize(R.dimen.source_icon_size);
		listPadding = getResources().getDimensionPixelSize(R.dimen.list_padding);

		// The inset and the top offset are fixed fractions of the icon size. With sourceIconSize
		// 90 this gives iconInset 9, iconTopOffset 6 and innerIconSize 72; integer division
		// truncates for sizes that are not multiples of 90.
		iconInset = sourceIconSize * 9 / 90;
		iconTopOffset = sourceIconSize * 6 / 90;
		innerIconSize = sourceIconSize - iconInset * 2;

		totalWidth = sourceIconSize + listPadding;
		// With the same 90, totalHeight is 90 + 18 - 6 = 102, so the background square sits at the
		// bottom of the cell, from 12 to 102.
		totalHeight = sourceIconSize + iconInset * 2 - iconTopOffset;
	}

	@Override
	public void layoutChildren(boolean isChanged, int left, int top, int right, int bottom) {
		// Horizontally the background is centred, with half the list padding on each side of
		// sourceIconSize.
		backgroundRect.left = listPadding / 2;
		backgroundRect.right = backgroundRect.left + sourceIconSize;
		backgroundRect.top = totalHeight - sourceIconSize;
		backgroundRect.bottom = totalHeight;

		// The inner icon is inset sideways by iconInset but moved down only by iconTopOffset, so
		// for size 90 it spans 18 to 90 vertically inside a background spanning 12 to 102.
		innerRect.left = backgroundRect.left + iconInset;
		innerRect.right = innerRect.left + innerIconSize;
		innerRect.top = backgroundRect.top + iconTopOffset;
		innerRect.bottom = innerRect.top + innerIconSize;
	}

	@Override
	public void createBounds() {
		backgroundRect = new Rect();
		innerRect = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		backgroundView.layout(backgroundRect.left, backgroundRect.top, backgroundRect.right, backgroundRect.bottom);
		sourceIconView.layout(innerRect.left, innerRect.top, innerRect.right, innerRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		backgroundView.measure(MeasureSpec.makeMeasureSpec(sourceIconSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(sourceIconSize, MeasureSpec.EXACTLY));

		sourceIconView.measure(MeasureSpec.makeMeasureSpec(innerIconSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(innerIconSize, MeasureSpec.EXACTLY));

		setMeasuredDimension(totalWidth, totalHeight);
	}
}

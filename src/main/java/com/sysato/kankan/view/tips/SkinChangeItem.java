/*
 * A single row showing an icon, a title and a selection image, with every size derived from the
 * width held in widthSize. prepareLayout computes the sizes from widthSize and a padding
 * dimension, createBounds allocates the three rects, and layoutChildren fills them. onMeasure and
 * onLayout then apply those stored sizes and rects to the children. The rects are only created in
 * createBounds, so it must run before layoutChildren, and prepareLayout must run before onMeasure
 * or the children get zero or stale sizes.
 */
package com.sysato.kankan.view.tips;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.view.BaseLayoutGroup;

public class SkinChangeItem extends BaseLayoutGroup {

	private int iconResId;

	private int titleResId;

	private int iconWidth;

	private int iconHeight;

	private int titleWidth;

	private int titleHeight;

	private int selectWidth;

	private int selectHeight;

	private int padding;

	private int itemHeight;

	private Rect iconRect;

	private Rect titleRect;

	private Rect selectRect;

	private ImageView iconView;

	private TextView titleView;

	public ImageView selectView;

	/**
	 * Inflates the row layout into this group and keeps its three children; the two resource ids
	 * are only stored here and are applied later in onContextReady.
	 */
	public SkinChangeItem(Context context, int iconResId, int titleResId) {
		super(context);
		this.iconResId = iconResId;
		this.titleResId = titleResId;
		LayoutInflater.from(context).inflate(R.layout.skin_change_item, this);
		iconView = (ImageView) findViewById(R.id.icon);
		titleView = (TextView) findViewById(R.id.title);
		selectView = (ImageView) findViewById(R.id.select);
	}

	@Override
	public void prepareLayout() {
		padding = getResources().getDimensionPixelSize(R.dimen.account_padding);
		// The row is a third of the width tall; the icon takes that minus padding above and below,
		// at a 5:4 aspect. Example: widthSize 600 and padding 10 give iconHeight 180, iconWidth
		// 225, titleWidth 600-225-40 = 335, selectWidth 580 and itemHeight 200.
		iconHeight = widthSize / 3 - padding * 2;
		iconWidth = iconHeight * 5 / 4;
		titleWidth = widthSize - iconWidth - padding * 4;
		titleHeight = iconHeight;
		selectWidth = widthSize - padding * 2;
		selectHeight = iconHeight;
		itemHeight = widthSize / 3;
	}

	@Override
	public void layoutChildren(boolean changed, int left, int top, int right,
			int bottom) {
		// With the example sizes the icon spans x 20..245 and y 10..190, the title starts 20 px
		// past it and ends at 245+335 = 580, and the selection image spans x 10..590 over the full
		// 200 px row.
		iconRect.left = padding * 2;
		iconRect.top = padding;
		iconRect.right = iconRect.left + iconWidth;
		iconRect.bottom = iconRect.top + iconHeight;
		titleRect.left = iconRect.right + padding * 2;
		titleRect.top = iconRect.top;
		titleRect.right = iconRect.right + titleWidth;
		titleRect.bottom = titleRect.top + titleHeight;
		selectRect.left = padding;
		selectRect.top = 0;
		selectRect.right = widthSize - padding;
		selectRect.bottom = itemHeight;
	}

	@Override
	public void onContextReady(Context context) {
		iconView.setImageResource(iconResId);
		titleView.setText(titleResId);
	}

	@Override
	public void createBounds() {
		iconRect = new Rect();
		titleRect = new Rect();
		selectRect = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		iconView.layout(iconRect.left, iconRect.top, iconRect.right,
				iconRect.bottom);
		titleView.layout(titleRect.left, titleRect.top, titleRect.right,
				titleRect.bottom);
		selectView.layout(selectRect.left, selectRect.top, selectRect.right,
				selectRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		iconView.measure(MeasureSpec.makeMeasureSpec(iconWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(iconHeight,
				MeasureSpec.EXACTLY));
		titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(titleHeight,
				MeasureSpec.EXACTLY));
		selectView.measure(MeasureSpec.makeMeasureSpec(selectWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(selectHeight,
				MeasureSpec.EXACTLY));
		// Reports the row as a third of its width tall, whatever the incoming height spec says.
		setMeasuredDimension(widthSize, itemHeight);
	}

}

/*
 * Stacks two skin rows, one per theme choice, with a divider image below them, on a background
 * colour that both constructors set. init creates the children and onSetup attaches them.
 * prepareLayout measures the first row and the divider to learn their heights, and layoutChildren
 * stacks all three vertically with padding between. The second row reuses the first row's measured
 * size, so both rows must stay the same height for the stack to line up.
 */
package com.sysato.kankan.view.tips;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sysato.kankan.R;
import com.sysato.kankan.view.BaseLayoutGroup;

public class SkinChangeList extends BaseLayoutGroup {

	public SkinChangeItem lightItem;

	public SkinChangeItem darkItem;

	public ImageView divider;

	private int lightWidth;

	private int lightHeight;

	private int darkWidth;

	private int darkHeight;

	private int dividerWidth;

	private int dividerHeight;

	private int totalHeight;

	private int padding;

	private Rect lightRect;

	private Rect darkRect;

	private Rect dividerRect;

	public SkinChangeList(Context context) {
		super(context);
		setBackgroundResource(R.color.detail_layer);
	}

	public SkinChangeList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.detail_layer);
	}

	@Override
	public void prepareLayout() {
		padding = getResources().getDimensionPixelSize(R.dimen.account_padding);
		lightWidth = widthSize;
		// Measures the first row at full width to read the height it computes for itself; the
		// AT_MOST bound only caps that height.
		lightItem
				.measure(MeasureSpec.makeMeasureSpec(lightWidth,
						MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
						screenHeight, MeasureSpec.AT_MOST));
		lightHeight = lightItem.getMeasuredHeight();
		darkWidth = lightWidth;
		darkHeight = lightHeight;
		dividerWidth = widthSize;
		divider
				.measure(MeasureSpec.makeMeasureSpec(dividerWidth,
						MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
						screenHeight, MeasureSpec.AT_MOST));
		dividerHeight = divider.getMeasuredHeight();
		// The height covers both rows, the divider and three paddings: one above the first row,
		// one between the rows and one above the divider. Example: row 200, padding 10 and divider
		// 2 give 200*2 + 30 + 2 = 432.
		totalHeight = lightHeight * 2 + padding * 3 + dividerHeight;
	}

	@Override
	public void init(Context context) {
		lightItem = new SkinChangeItem(context, R.drawable.skin_icon_light,
				R.string.setting_skin_light);
		darkItem = new SkinChangeItem(context, R.drawable.skin_icon_dark,
				R.string.setting_skin_dark);
		divider = new ImageView(context);
	}

	@Override
	public void layoutChildren(boolean changed, int left, int top, int right,
			int bottom) {
		// With the example sizes the rows occupy y 10..210 and 220..420 and the divider y
		// 430..432, which ends exactly at totalHeight.
		lightRect.left = 0;
		lightRect.top = padding;
		lightRect.right = lightRect.left + lightWidth;
		lightRect.bottom = lightRect.top + lightHeight;
		darkRect.left = 0;
		darkRect.top = lightRect.bottom + padding;
		darkRect.right = darkRect.left + darkWidth;
		darkRect.bottom = darkRect.top + darkHeight;
		dividerRect.left = 0;
		dividerRect.top = darkRect.bottom + padding;
		dividerRect.right = dividerRect.left + dividerWidth;
		dividerRect.bottom = dividerRect.top + dividerHeight;
	}

	@Override
	public void onContextReady(Context context) {
		divider.setImageResource(R.drawable.list_divide_line_dark);
	}

	@Override
	public void createBounds() {
		lightRect = new Rect();
		darkRect = new Rect();
		dividerRect = new Rect();
	}

	/**
	 * Adds the children built in init; init must run first or addView receives null.
	 */
	@Override
	public void onSetup() {
		addView(lightItem);
		addView(darkItem);
		addView(divider);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		lightItem.layout(lightRect.left, lightRect.top, lightRect.right,
				lightRect.bottom);
		darkItem.layout(darkRect.left, darkRect.top, darkRect.right,
				darkRect.bottom);
		divider.layout(dividerRect.left, dividerRect.top, dividerRect.right,
				dividerRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Remeasures the children with the exact sizes from prepareLayout so that their measured
		// sizes match the precomputed rects.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		lightItem.measure(
				MeasureSpec.makeMeasureSpec(lightWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(lightHeight, MeasureSpec.EXACTLY));
		darkItem.measure(
				MeasureSpec.makeMeasureSpec(darkWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(darkHeight, MeasureSpec.EXACTLY));
		divider.measure(MeasureSpec.makeMeasureSpec(dividerWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				dividerHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(widthSize, totalHeight);
	}

}

/*
 * A one-line bar with three text buttons on the left, centre and right, plus a shadow image across
 * its top, restyled between two sets of resources through UpdateListener callbacks. prepareLayout
 * measures the texts against a third of the width, layoutChildren places them, and onMeasure
 * reapplies the stored sizes. onStart2 applies the light resources and shows the shadow. onFinish
 * applies the dark resources and hides the shadow.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.util.TextViewHelper;
import com.sysato.kankan.view.BaseLayoutGroup;

public class AccountSubBar extends BaseLayoutGroup implements UpdateListener {

	private int shadowWidth;

	private int shadowHeight;

	private Rect clearRect;

	private Rect scannerRect;

	private Rect filterRect;

	private Rect shadowRect;

	private int verticalPadding;

	private int totalHeight;

	public TextView clearView;

	public TextView filterView;

	public TextView scannerView;

	public ImageView shadowView;

	private int clearWidth;

	private int scannerWidth;

	private int filterWidth;

	private int clearHeight;

	private int scannerHeight;

	private int filterHeight;

	public AccountSubBar(Context context) {
		this(context, null);
	}

	public AccountSubBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.account_sub_bar, this);
		clearView = (TextView) findViewById(R.id.clear);
		scannerView = (TextView) findViewById(R.id.scanner);
		filterView = (TextView) findViewById(R.id.filter);
		shadowView = (ImageView) findViewById(R.id.sub_shadow);
	}

	@Override
	public void prepareLayout() {
		// The vertical padding comes from paddingMiddle, inherited from the base class.
		verticalPadding = paddingMiddle;
		// Each text may take at most a third of the width so the three fit side by side. Example:
		// widthSize 720 allows each text up to 240 px.
		int maxTextWidth = widthSize / 3;
		clearView.measure(MeasureSpec.makeMeasureSpec(maxTextWidth,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(screenHeight,
				MeasureSpec.AT_MOST));
		clearWidth = clearView.getMeasuredWidth();
		clearHeight = clearView.getMeasuredHeight();
		// The scanner and filter texts are forced to the first text's height, so all three share
		// one row height.
		scannerHeight = clearHeight;
		scannerView.measure(MeasureSpec.makeMeasureSpec(maxTextWidth,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(
				scannerHeight, MeasureSpec.EXACTLY));
		scannerWidth = scannerView.getMeasuredWidth();
		filterHeight = clearHeight;
		filterView.measure(MeasureSpec.makeMeasureSpec(maxTextWidth,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(filterHeight,
				MeasureSpec.EXACTLY));
		filterWidth = filterView.getMeasuredWidth();
		shadowWidth = widthSize;
		// The shadow spans the full width, and its height is capped at the text height.
		shadowView.measure(MeasureSpec.makeMeasureSpec(shadowWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(clearHeight,
				MeasureSpec.AT_MOST));
		shadowHeight = shadowView.getMeasuredHeight();
		// Example: a text height of 40 and paddingMiddle 12 give a 64 px bar, with each text at y
		// 12..52.
		totalHeight = clearHeight + verticalPadding * 2;
	}

	@Override
	public void layoutChildren(boolean changed, int left, int top, int right,
			int bottom) {
		clearRect.left = 0;
		clearRect.right = clearRect.left + clearWidth;
		clearRect.top = (totalHeight - clearHeight) / 2;
		clearRect.bottom = clearRect.top + clearHeight;
		// The scanner text is centred horizontally; the filter text is right-aligned by setting
		// its right edge first and subtracting its width.
		scannerRect.left = (widthSize - scannerWidth) / 2;
		scannerRect.right = scannerRect.left + scannerWidth;
		scannerRect.top = (totalHeight - scannerHeight) / 2;
		scannerRect.bottom = scannerRect.top + scannerHeight;
		filterRect.right = widthSize;
		filterRect.left = filterRect.right - filterWidth;
		filterRect.top = (totalHeight - filterHeight) / 2;
		filterRect.bottom = filterRect.top + filterHeight;
		// The shadow starts at the top edge and runs across the full width.
		shadowRect.left = 0;
		shadowRect.right = shadowRect.left + shadowWidth;
		shadowRect.top = 0;
		shadowRect.bottom = shadowRect.top + shadowHeight;
	}

	@Override
	public void onStart2() {
		setBackgroundResource(R.drawable.sub_title_bar_bg_light);
		shadowView.setVisibility(View.VISIBLE);
		clearView.setTextColor(getResources().getColorStateList(
				R.color.color_black_orange));
		// Only the first of the four drawable slots receives an icon; the other three are passed
		// -1.
		TextViewHelper.setCompoundDrawables(context, clearView, new int[] {
				R.drawable.clear_icon_light, -1, -1, -1 });
		filterView.setTextColor(getResources().getColorStateList(
				R.color.color_black_orange));
		TextViewHelper.setCompoundDrawables(context, filterView, new int[] {
				R.drawable.filter_icon_light, -1, -1, -1 });
		scannerView.setTextColor(getResources().getColorStateList(
				R.color.color_black_orange));
		TextViewHelper.setCompoundDrawables(context, scannerView, new int[] {
				R.drawable.scan_icon_light, -1, -1, -1 });
	}

	@Override
	public void onFinish() {
		setBackgroundResource(R.drawable.sub_title_bar_bg_dark);
		// Hiding the shadow does not change the bar height, since totalHeight does not include it.
		shadowView.setVisibility(View.GONE);
		clearView.setTextColor(getResources().getColorStateList(
				R.color.sub_title_text_color_dark));
		TextViewHelper.setCompoundDrawables(context, clearView, new int[] {
				R.drawable.clear_icon_dark, -1, -1, -1 });
		filterView.setTextColor(getResources().getColorStateList(
				R.color.sub_title_text_color_dark));
		TextViewHelper.setCompoundDrawables(context, filterView, new int[] {
				R.drawable.filter_icon_dark, -1, -1, -1 });
		scannerView.setTextColor(getResources().getColorStateList(
				R.color.sub_title_text_color_dark));
		TextViewHelper.setCompoundDrawables(context, scannerView, new int[] {
				R.drawable.scan_icon_dark, -1, -1, -1 });
	}

	@Override
	public void createBounds() {
		clearRect = new Rect();
		scannerRect = new Rect();
		filterRect = new Rect();
		shadowRect = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		clearView.layout(clearRect.left, clearRect.top, clearRect.right,
				clearRect.bottom);
		scannerView.layout(scannerRect.left, scannerRect.top, scannerRect.right,
				scannerRect.bottom);
		filterView.layout(filterRect.left, filterRect.top, filterRect.right,
				filterRect.bottom);
		shadowView.layout(shadowRect.left, shadowRect.top, shadowRect.right,
				shadowRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reapplies the sizes from prepareLayout exactly; the bar's own height is the text height
		// plus two paddings.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		clearView.measure(
				MeasureSpec.makeMeasureSpec(clearWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(clearHeight, MeasureSpec.EXACTLY));
		scannerView.measure(
				MeasureSpec.makeMeasureSpec(scannerWidth, MeasureSpec.EXACTLY),
				MeasureSpec
						.makeMeasureSpec(scannerHeight, MeasureSpec.EXACTLY));
		filterView.measure(
				MeasureSpec.makeMeasureSpec(filterWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(filterHeight, MeasureSpec.EXACTLY));
		shadowView.measure(
				MeasureSpec.makeMeasureSpec(shadowWidth, MeasureSpec.EXACTLY),
				MeasureSpec
						.makeMeasureSpec(shadowHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(widthSize, totalHeight);
	}

}

/*
 * Sizes and places a horizontally scrolling strip of awards as a full-width band one sixth as tall
 * as it is wide. prepareLayout derives the strip size from widthSize, createBounds allocates the
 * scroll rectangle and layoutChildren fills it. onMeasure and onLayout then apply those values to
 * the scroll view, so the sizes must be prepared and the rectangle allocated before measuring and
 * laying out.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sysato.kankan.R;
import com.sysato.kankan.view.BaseLayoutGroup;

public class AwardsView extends BaseLayoutGroup {
	public HorizontalScrollView scrollView;
	public LinearLayout awardContainer;
	public int contentWidth, contentHeight;
	private Rect scrollRect;
	public AwardsView(Context context) {
		this(context, null);
	}
	
	public AwardsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.user_awards, this);
		awardContainer = (LinearLayout)findViewById(R.id.award_container);
		scrollView = (HorizontalScrollView)findViewById(R.id.horizaotnal);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.dark_bg));
	}
	
	@Override
	public void prepareLayout() {
		contentWidth = widthSize;
		// Integer division truncates: a width of 720 gives a strip height of 120, and 725 gives
		// 120 as well.
		contentHeight = contentWidth / 6;
	}
	
	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		// Writes into the rectangle that createBounds allocates, so createBounds must already have
		// run.
		scrollRect.left = 0;
		scrollRect.right = widthSize;
		scrollRect.top = 0;
		scrollRect.bottom = contentHeight;
	}
	
	@Override
	public void createBounds() {
		scrollRect = new Rect();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Places the scroll view at the top-left band filled in by layoutChildren, after the base
		// layout pass.
		scrollView.layout(scrollRect.left, scrollRect.top, scrollRect.right, scrollRect.bottom);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		scrollView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(contentWidth, contentHeight);
	}
}

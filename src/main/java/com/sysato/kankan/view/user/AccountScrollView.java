/*
 * A ScrollView that records its first non-zero measured height as viewportHeight, reports that
 * height through a listener, and uses it to decide whether to take over touches. It does not
 * intercept a touch when the content fits within that height or when the touch lands inside one of
 * ignoredViews.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountScrollView extends ScrollView {
	public final String tag = AccountScrollView.class.getCanonicalName();
	public int viewportHeight;
	public SelectionListener measuredListener;
	private final Rect visibleRect = new Rect();
	private List ignoredViews = new ArrayList(1);

	public AccountScrollView(Context context) {
		super(context);
	}

	public AccountScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Content no taller than the viewport cannot scroll, so every touch goes to the children;
		// this check reads the first child, so one must be present.
		if (getChildAt(0).getHeight() <= viewportHeight)
			return false;
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		for (Iterator iterator = ignoredViews.iterator(); iterator.hasNext(); ) {
			View view = (View) iterator.next();
			// A touch point inside an ignored view's visible rect is left to that view.
			view.getGlobalVisibleRect(visibleRect);
			if (visibleRect.contains(x, y)) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// Once viewportHeight is non-zero, later measures leave it unchanged and do not call the
		// listener again.
		if (viewportHeight == 0 && h != 0) {
			viewportHeight = h;
			if (measuredListener != null)
				measuredListener.onSelected(viewportHeight);
		}
	}

	/**
	 * Replaces all children with the one given view, sized to fill the scroll view.
	 */
	public void setContentView(View view) {
		removeAllViews();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(view, layoutParams);
	}

	public void setMeasuredListener(SelectionListener listener) {
		measuredListener = listener;
	}
}

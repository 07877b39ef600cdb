/*
 * Base for custom view groups that split measuring from layout: each measure pass stores the spec
 * sizes and, when the measurement is stale, calls the subclass's prepareLayout to compute sizes;
 * onLayout then hands off to layoutChildren. The constructor reads the screen size, loads the
 * shared padding values once per process, and calls init, onSetup and createBounds in that order.
 * These calls run before any subclass constructor body or field initializer. invalidateLayout
 * clears the measured flag through nested groups, and a configuration change re-reads the screen
 * size and does the same.
 */
package com.sysato.kankan.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sysato.kankan.R;

public abstract class BaseLayoutGroup extends ViewGroup {
	/**
	 * Shared by all instances and loaded from dimension resources by the first constructor;
	 * paddingLarge still being zero is the sign that loading hasn't happened yet.
	 */
	protected static int paddingLittle;
	protected static int paddingMiddle;
	protected static int paddingLarge;
	protected static int paddingXLarge;

	protected boolean measured = false;
	private boolean remeasureRequested = false;
	public int screenWidth = 0;
	public int screenHeight = 0;
	public int widthSize = 0;
	public int heightSize = 0;
	public Context context;

	public BaseLayoutGroup(Context context) {
		this(context, null);
	}

	public BaseLayoutGroup(Context context, AttributeSet atts) {
		super(context, atts);
		this.context = context;

		screenHeight = getResources().getDisplayMetrics().heightPixels;
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		if (paddingLarge == 0) {
			paddingLittle = getResources().getDimensionPixelSize(R.dimen.padding_little);
			paddingMiddle = getResources().getDimensionPixelSize(R.dimen.padding_middle);
			paddingLarge = getResources().getDimensionPixelSize(R.dimen.padding_large);
			paddingXLarge = getResources().getDimensionPixelSize(R.dimen.padding_xlarge);
		}

		init(this.context);
		onSetup();
		// Runs before the subclass's own field initializers, so fields set in createBounds must be
		// declared without an initializer, or that initializer would reset them afterwards.
		createBounds();
	}

	public void init(Context context) {
	}

	/**
	 * Measure and setup the data according to the screen size
	 */
	public abstract void prepareLayout();

	public abstract void layoutChildren(boolean changed, int l, int t, int r, int b);

	public void onContextReady(Context context) {
	}

	public abstract void createBounds();

	public void onSetup() {
	}

	protected void requestRemeasure() {
		remeasureRequested = true;
	}

	/**
	 * Invalidate current layout and then call requestLayout()
	 */
	public void invalidateLayout() {
		measured = false;

		int count = getChildCount();
		// Recurses into nested BaseLayoutGroup children so their next measure pass also re-runs
		// prepareLayout.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof BaseLayoutGroup) {
				((BaseLayoutGroup) child).invalidateLayout();
			}
		}

		requestLayout();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		onContextReady(context);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		invalidateLayout();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// When neither flag holds, layoutChildren is skipped and the rectangles keep their
		// previous values.
		if (changed || measured) {
			layoutChildren(changed, l, t, r, b);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// a new height invalidates the previous measurement
		if (height != heightSize) {
			measured = false;
		}
		heightSize = height;

		// Only a height change, invalidateLayout, or a set remeasure flag re-runs prepareLayout; a
		// width-only change keeps the earlier result, though widthSize is still updated first.
		if (!measured || remeasureRequested) {
			prepareLayout();
			measured = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

/*
 * Stacks filter rows vertically and passes the skin start and finish callbacks on to every direct
 * child that implements UpdateListener. Children that do not implement it are skipped.
 */
package com.sysato.kankan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sysato.kankan.UpdateListener;

/**
 * The vertical list of filter rows inside a FilterWindow; skin changes are passed on to the rows.
 */
public class FilterListContainer extends LinearLayout implements UpdateListener {

	public FilterListContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addFilterView(View view, int index) {
		// The index follows ViewGroup.addView, where -1 appends the row at the end.
		addView(view, index);
	}

	@Override
	public void onStart2() {
		// Only direct children are checked, so a listener nested inside another row layout does
		// not receive the callback through this loop.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof UpdateListener) {
				((UpdateListener) getChildAt(i)).onStart2();
			}
		}
	}

	@Override
	public void onFinish() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof UpdateListener) {
				((UpdateListener) getChildAt(i)).onFinish();
			}
		}
	}
}

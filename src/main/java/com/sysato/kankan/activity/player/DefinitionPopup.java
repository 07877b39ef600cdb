/*
 * Shows a small popup listing the definition options near an anchor view and reports dismissal and
 * choices to a DefinitionListener. The constructor builds a DefinitionListView centred on the
 * anchor's visible area, fills it with one item per option and configures the window. Items use
 * their index as view id, so DefinitionItemClickListener can map a tap back to an index. The
 * overridden dismiss is the single place where onDismiss is raised, so item taps and the back key
 * both reach the listener.
 */
package com.sysato.kankan.activity.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysato.kankan.R;

class DefinitionPopup extends PopupWindow implements KeyEvent.Callback {

	/**
	 * The array position is the option index passed to the listener, so index 0 is the
	 * definition-priority entry that DefinitionSelectListener tests for.
	 */
	private static final int[] DEFINITION_OPTIONS = new int[] {
		R.string.definition_priority, R.string.speed_priority,
	};
	
	private View anchorView;
	private int itemHeight;
	DefinitionListView content;
	DefinitionListener dismissListener;
	
	private View.OnClickListener itemClickListener = new DefinitionItemClickListener(this);
	private View.OnClickListener anchorClickListener = new PlayerDialogDismissListener(this);
	
	public DefinitionPopup(Context context, View anchor, int defaultIndex) {
		super(context);
		this.anchorView = anchor;
		// Converts 36 dp into pixels for the current display, so each item keeps the same physical
		// height on every screen density.
		this.itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, context
				.getResources().getDisplayMetrics());
		
		// The anchor's visible rectangle in screen coordinates supplies the centre point handed to
		// the content view.
		Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
		content = new DefinitionListView(context, rect.centerX(), rect.centerY());
		// Clicks on the content view itself, rather than on an item, go to anchorClickListener.
		content.setOnClickListener(anchorClickListener);
		this.setContentView(content);
		
		// Runs after content exists, because populateItems adds its items to content.container.
		populateItems(context, defaultIndex);
	
		this.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.PopupActionBelowAnimation);
		// A fully transparent, non-null background keeps the popup see-through, while
		// PlayerWindow's outside-touch dismissal still has a background drawable to work with.
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
	}
	
	@SuppressLint("InflateParams")
	private void populateItems(Context context, int defaultIndex) {
		final int length =  DEFINITION_OPTIONS.length;
		// Clearing first makes populateItems repeatable without duplicating the items.
		content.container.removeAllViews(); 
		for(int i = 0; i < length; i++) {
			TextView item = (TextView) LayoutInflater.from(context).inflate(
					R.layout.player_definition_item, null);
			item.setText(DEFINITION_OPTIONS[i]);
			// A defaultIndex outside 0 to 1, such as -1, leaves every item unselected.
			item.setSelected(i == defaultIndex);
			// The id equals the option index; DefinitionItemClickListener reads it back with
			// getId.
			item.setId(i);
			item.setOnClickListener(itemClickListener);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
			content.container.addView(item, lp);;
		}
	}
	
	/**
	 * Placed at 0,0 with no gravity in the anchor's window rather than below the anchor.
	 */
	public void show() {
		super.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Selects exactly one child by position; an index outside the child range clears the selection
	 * on all of them.
	 */
	public void selectItem(int index) {
		int childCount = content.container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			content.container.getChildAt(i).setSelected(i == index);
		}
	}
	
	public void setDismissListener(DefinitionListener listener) {
		this.dismissListener = listener;
	}
	
	/**
	 * Every dismissal, whether from an item tap, the back key or the platform, notifies the
	 * listener after the window closes.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	/**
	 * Only a released back key closes the popup and is consumed; all other keys, and all key-down
	 * events, return false and pass through.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		}
		return false;
	}
	
}

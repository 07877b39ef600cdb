/*
 * Popup that opens below an anchor rectangle and slides its content so that an arrow points at a
 * given x. showAtX first shows the window at the origin. It then measures the content, picks a
 * left edge and moves the window there with update. refreshScreenWidth repeats that placement
 * after the screen width changes. onStart2 and onFinish are passed on to the content view, and a
 * back key-up dismisses the popup.
 */
package com.sysato.kankan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class MenuPopupWindow extends PopupWindow implements KeyEvent.Callback,
		UpdateListener {
	private DismissListener dismissListener;
	private final Context context;
	private View anchorView;
	private Rect anchorRect;
	private int screenWidth;
	FilterWindow arrowView;
	/**
	 * The offset from the popup's left edge to the arrow never falls below this many pixels.
	 */
	private int minArrowLeft;

	public MenuPopupWindow(Context context, View anchorView, Rect anchorRect) {
		super(context);
		this.context = context;
		this.anchorView = anchorView;
		this.anchorRect = anchorRect;
		screenWidth = ((WindowManager) context
				.getSystemService(android.content.Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		arrowView = new FilterWindow(this.context);
		this.setContentView(arrowView);
		this.setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		minArrowLeft = this.context.getResources().getDimensionPixelSize(
				R.dimen.menu_bg_min_arrow_left);
		this.setAnimationStyle(R.style.PopupActionBelowAnimation);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
	}

	public void showAtAnchorCenter() {
		showAtX(anchorRect.centerX());
	}

	public void showAtX(int x) {
		super.showAtLocation(anchorView, 0, 0, 0);
		if (isShowing()) {
			getContentView().measure(-2, -2);
			int popupWidth =this.getContentView().getMeasuredWidth();
			int maxLeft = this.screenWidth - popupWidth;
			// Capped at screenWidth - popupWidth so the popup stays on screen; e.g. with screen
			// 720, popup 300 and minArrowLeft 40, x 100 gives left 60 and x 700 gives left 420.
			int left = maxLeft > (x - this.minArrowLeft) ? (x - this.minArrowLeft)
					: maxLeft;
			int top = this.anchorRect.bottom;
			// Here the arrow gets x relative to left, as in refreshScreenWidth.
			this.arrowView.setArrowPosX(x - left);
			// Passing -1 for both sizes makes update keep the current size and only move the
			// window.
			this.update(left, top, /* popupWidth */-1,/* popupHeight */-1);
		}
	}

	public void attachView(View view) {
		this.arrowView.filterList.addFilterView(view, 0);
	}

	/**
	 * A popup that is already showing stays where it is until it is placed again.
	 */
	public void setAnchor(View anchorView, Rect anchorRect) {
		this.anchorRect = anchorRect;
		this.anchorView = anchorView;
	}

	@Override
	public void onStart2() {
		arrowView.onStart2();
	}

	@Override
	public void onFinish() {
		arrowView.onFinish();
	}

	public void refreshScreenWidth() {
		int lastScreenWidth = this.screenWidth;
		this.screenWidth = ((WindowManager) this.context
				.getSystemService(android.content.Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		// Keeps the anchor's distance from the right edge, e.g. a width change from 720 to 1280
		// moves it 560 px right; this changes the caller's Rect in place.
		this.anchorRect.offset(this.screenWidth - lastScreenWidth, 0);
		int anchorCenter = this.anchorRect.centerX();
		// Same placement as showAtX, using the anchor's center as x.
		if (this.isShowing()) {
			getContentView().measure(-2, -2);
			int popupWidth = this.getContentView().getMeasuredWidth();
			int maxLeft = this.screenWidth - popupWidth;
			int left = maxLeft > (anchorCenter - this.minArrowLeft) ? (anchorCenter - this.minArrowLeft)
					: maxLeft;
			int top = this.anchorRect.bottom;
			this.arrowView.setArrowPosX(anchorCenter - left);
			this.update(left, top, /* popupWidth */-1,/* popupHeight */-1);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Notified only after the window has closed.
		if (this.dismissListener != null) {
			this.dismissListener.onDismiss();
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

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only the back key is consumed; the other key callbacks all return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
			consumed = true;
		}
		return consumed;
	}
}

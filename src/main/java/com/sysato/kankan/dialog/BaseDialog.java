/*
 * Base dialog that the other dialogs here extend. It installs a DialogBaseView that holds an
 * optional title, a divider and a content container, sizes the window, and switches between a
 * light and a dark look. Subclasses fill the container through setContentLayout or
 * setCustomContent, then find their views with findViewById. When the window attaches,
 * onAttachedToWindow reads the skin type from AppPrefs and stores it in themeMode. It then calls
 * onStart2 for the light look or onFinish for the dark one; subclasses override both and call
 * super first.
 */
package com.sysato.kankan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class BaseDialog extends Dialog implements UpdateListener {
	/**
	 * Preferred width in dp. It is scaled by screen density and caps the width in setWidthRatio.
	 */
	private static int defaultWidth = 320;
	private static int defaultHeight = 240;
	private DialogBaseView baseView;
	protected Context context;
	private TextView titleView;
	private View divider;

	private FrameLayout contentContainer;
	/**
	 * Skin type read in onAttachedToWindow, and 0 until the window first attaches. ListAdapter2
	 * reads it to colour each row.
	 */
	public int themeMode;

	public BaseDialog(Context context) {
		this(context, defaultWidth, defaultHeight);
	}

	public BaseDialog(Context context, int width, int height) {
		super(context, R.style.KanKanDialog);
		this.context = context;
		baseView = new DialogBaseView(this, context);
		setContentView(baseView);
		titleView = baseView.titleView;
		// The title and divider stay hidden until setTitleText or setTitle is called.
		titleView.setVisibility(View.GONE);
		divider = baseView.divider;
		divider.setVisibility(View.GONE);
		contentContainer = baseView.contentContainer;
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is converted from dp to pixels here, but setWidthRatio below replaces it, so
		// the final width comes from that call.
		params.width = (int) (width * getDensity(context));
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		setWidthRatio(context, 0.9d);
	}

	private float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Earlier content is removed first, so only the newest layout remains. The view is inflated
	 * without a parent, which drops the layout params of its root tag, so full-width, wrap-height
	 * params are given explicitly.
	 */
	public void setContentLayout(int layout) {
		contentContainer.removeAllViews();
		View view = LayoutInflater.from(getContext()).inflate(layout, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		contentContainer.addView(view, params);
	}

	/**
	 * The width is ratio times the display width, capped at defaultWidth dp. With a 1080 px
	 * display, density 3 and ratio 0.9 this gives 972, which is not below 960, so the width
	 * becomes 960. A 480 px display at density 1.5 gives 432, which is kept.
	 */
	public void setWidthRatio(Context context, double ratio) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		int w = (int) (getWindow().getWindowManager().getDefaultDisplay()
				.getWidth() * ratio);
		if (w < defaultWidth * getDensity(context)) {
			params.width = w;
		} else {
			params.width = (int) (defaultWidth * getDensity(context));
		}
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	/**
	 * Same as setContentLayout, but for a view built in code.
	 */
	public void setCustomContent(View view) {
		contentContainer.removeAllViews();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		contentContainer.addView(view, params);
	}

	public void setTitleText(String title) {
		titleView.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	/**
	 * Light look: light background, dark grey title and light divider.
	 */
	@Override
	public void onStart2() {
		baseView.setBackgroundResource(R.drawable.dialog_bg_light);
		titleView.setTextColor(context.getResources().getColor(
				R.color.dark_grey));
		divider.setBackgroundColor(context.getResources().getColor(
				R.color.dialog_divide_color_light));
	}

	/**
	 * Dark look: dark background, white title and dark divider.
	 */
	@Override
	public void onFinish() {
		baseView.setBackgroundResource(R.drawable.dialog_bg_dark);
		titleView.setTextColor(context.getResources().getColor(R.color.white));
		divider.setBackgroundColor(context.getResources().getColor(
				R.color.dialog_divide_color_dark));
	}

	/**
	 * Runs on each attach, so the look follows the skin preference at show time. Skin type 0 gives
	 * the light look and any other value the dark one.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		themeMode = AppPrefs.getSkinType(context);
		if (themeMode == 0) {
			onStart2();
		} else {
			onFinish();
		}
	}

	/**
	 * Same as setTitleText, but takes a string resource id; the divider is shown too.
	 */
	@Override
	public void setTitle(int stringId) {
		titleView.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		titleView.setText(stringId);
	}
}

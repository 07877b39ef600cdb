/*
 * Progress dialog that replaces BaseDialog's content view with the dialog_progress layout and
 * shows a single message. It uses the same light and dark switch as the base dialog.
 */
package com.sysato.kankan.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;

public class ProgressDialog2 extends BaseDialog {

	private LinearLayout rootLayout;
	private TextView messageView;

	public ProgressDialog2(Context context) {
		super(context);
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.dialog_progress, null);
		setContentView(rootLayout);
		messageView = (TextView) findViewById(R.id.progress_text);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Replaces BaseDialog's width so the window wraps the progress layout.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	@Override
	public void onStart2() {
		super.onStart2();
		rootLayout.setBackgroundResource(R.drawable.dialog_bg_light);
		// The padding is set after the background because a background drawable with its own
		// padding can replace the view's padding.
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources()
						.getDisplayMetrics());
		rootLayout.setPadding(padding, padding, padding, padding);
		messageView.setTextColor(context.getResources().getColor(
				R.color.dark_grey));
	}

	public void setMessageText(int stringId) {
		messageView.setText(stringId);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		rootLayout.setBackgroundResource(R.drawable.dialog_bg_dark);
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources()
						.getDisplayMetrics());
		rootLayout.setPadding(padding, padding, padding, padding);
		messageView.setTextColor(context.getResources().getColor(R.color.white));
	}

}

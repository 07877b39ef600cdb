/*
 * Layout that stacks MessageDialog's parts from top to bottom: the padded message, the confirm and
 * cancel row with a short divider, a thin divider, then the big button. The constructor inflates
 * the views, stores them and their click handlers in the dialog, and converts fixed dp sizes to
 * pixels. onMeasure records each visible part's height in fields and caps the total. onLayout
 * places the parts from those fields, so it depends on onMeasure running first.
 */
package com.sysato.kankan.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysato.kankan.R;

class MessageLayout extends ViewGroup {

	final MessageDialog dialog;
	/**
	 * maxHeight and titlePadding come from the constructor; onMeasure sets the rest for onLayout.
	 * A height of 0 means the part is skipped.
	 */
	private int maxHeight, titlePadding, buttonWidth, dividerWidth,
			buttonContentHeight, bigDividerHeight, bigButtonHeight;
	private int messageHeight;
	private int buttonHeight;
	private int dividerMargin;
	private int measuredWidth;
	private int buttonRowHeight;

	public MessageLayout(MessageDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
		LayoutInflater.from(context).inflate(R.layout.dialog_message, this);
		dialog.messageScroll = (ScrollView) findViewById(R.id.message_container);
		dialog.messageText = (TextView) findViewById(R.id.message);
		dialog.messageScroll.setVisibility(View.GONE);
		dialog.confirmButton = (TextView) findViewById(R.id.confirm);
		dialog.confirmButton.setOnClickListener(dialog.confirmClickListener);
		dialog.buttonDivider = findViewById(R.id.btn_divide);
		dialog.cancelButton = (TextView) findViewById(R.id.cancel);
		dialog.cancelButton.setOnClickListener(dialog.cancelClickListener);
		dialog.bigDivider = findViewById(R.id.big_divide);
		dialog.bigButton = (TextView) findViewById(R.id.big);
		dialog.bigButton.setOnClickListener(dialog.bigClickListener);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Fallback cap of 90% of the screen height, used when the spec has no height; 1920 px
		// gives 1728.
		maxHeight = metrics.heightPixels * 9 / 10;
		titlePadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
		buttonHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 45, metrics);
		dividerMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		// Coordinates are relative to this view; top tracks where the next part begins.
		int top = 0;
		if (messageHeight > 0) {
			top += titlePadding;
			dialog.messageScroll.layout(0, top, measuredWidth, top
					+ messageHeight);
			top += messageHeight;
		}
		if (buttonRowHeight > 0) {
			dialog.confirmButton.layout(0, top, buttonWidth, top
					+ buttonRowHeight);
			dialog.cancelButton.layout(buttonWidth + 0, top, buttonWidth
					+ buttonWidth + dividerWidth, top + buttonRowHeight);
			// The divider is inset vertically. At density 3 the row is 135 px and
			// buttonContentHeight is 135 - 2 * 9 = 117, so the divider starts 9 px down. The next
			// step adds 9 + 117, which moves top one full row down.
			top += (buttonRowHeight - buttonContentHeight) / 2;
			dialog.buttonDivider.layout(buttonWidth + dividerWidth, top,
					buttonWidth + dividerWidth + dividerWidth, top
							+ buttonContentHeight);
			top += (buttonRowHeight - buttonContentHeight) / 2
					+ buttonContentHeight;
		}
		if (bigDividerHeight > 0) {
			// Left edge at dividerMargin and right edge at measuredWidth - 2 * dividerMargin, so a
			// 960 px width at density 3 gives 9 to 942.
			dialog.bigDivider.layout(dividerMargin, top, measuredWidth
					- dividerMargin * 2, top + bigDividerHeight);
			top += bigDividerHeight;
		}
		if (bigButtonHeight > 0) {
			dialog.bigButton.layout(0, top, measuredWidth, top
					+ bigButtonHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int max = maxHeight;
		// A positive spec height caps the total at 90% of it: 1000 gives 900.
		if (height > 0)
			max = height * 9 / 10;
		int specWidth = MeasureSpec
				.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		int specHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		if (dialog.messageScroll.getVisibility() == View.VISIBLE) {
			// Only the text is measured, with no height limit, to get the message's natural
			// height.
			dialog.messageText.measure(specWidth, specHeight);
			// This excludes the top padding, which is added separately when the message is shown.
			messageHeight = dialog.messageText.getMeasuredHeight();
		} else {
			messageHeight = 0;
		}
		int padding = messageHeight > 0 ? titlePadding : 0;
		if (dialog.confirmButton.getVisibility() == View.VISIBLE) {
			buttonRowHeight = buttonHeight;
			specHeight = MeasureSpec.makeMeasureSpec(buttonRowHeight,
					MeasureSpec.EXACTLY);
			dividerWidth = 1;
			buttonContentHeight = buttonRowHeight - dividerMargin * 2;
			// Each button takes half the width left after the 1 px divider; a 960 px width gives
			// 479.
			buttonWidth = (width - dividerWidth) / 2;
			dialog.confirmButton.measure(MeasureSpec.makeMeasureSpec(
					buttonWidth, MeasureSpec.EXACTLY), specHeight);
			dialog.cancelButton.measure(MeasureSpec.makeMeasureSpec(
					buttonWidth, MeasureSpec.EXACTLY), specHeight);
		} else {
			buttonRowHeight = 0;
		}
		if (dialog.bigDivider.getVisibility() == View.VISIBLE) {
			specWidth = MeasureSpec.makeMeasureSpec(width - dividerMargin * 2,
					MeasureSpec.EXACTLY);
			specHeight = MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY);
			dialog.bigDivider.measure(specWidth, specHeight);
			bigDividerHeight = dialog.bigDivider.getMeasuredHeight();
		} else {
			bigDividerHeight = 0;
		}
		if (dialog.bigButton.getVisibility() == View.VISIBLE) {
			bigButtonHeight = buttonHeight;
			specWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			specHeight = MeasureSpec.makeMeasureSpec(bigButtonHeight,
					MeasureSpec.EXACTLY);
			dialog.bigButton.measure(specWidth, specHeight);
		} else {
			bigButtonHeight = 0;
		}
		// If the parts exceed the cap, the message shrinks so the total equals the cap and the
		// scroll view absorbs the rest. With a 1728 cap, padding 45, buttons 135 and 135 and
		// divider 1, a 2000 px message becomes 1412. A 300 px message fits, and the height becomes
		// 616.
		if (max < padding + messageHeight + buttonRowHeight + bigDividerHeight
				+ bigButtonHeight) {
			messageHeight = max - buttonRowHeight - bigDividerHeight
					- bigButtonHeight - titlePadding;
		} else {
			max = padding + messageHeight + buttonRowHeight + bigDividerHeight
					+ bigButtonHeight;
		}
		measuredWidth = width;
		setMeasuredDimension(width, max);
	}

}

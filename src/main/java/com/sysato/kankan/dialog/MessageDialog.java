/*
 * Dialog with an optional scrolling message, a confirm and cancel pair, and an optional full-width
 * big button below them. The constructor hands the dialog to MessageLayout, which sets every view
 * field here and attaches the three click handlers. Each handler calls its listener, if one is
 * set, and then dismisses. Visibility decides which parts appear: setMessage reveals the message,
 * and setBigButton reveals the big button and shows or hides the rest.
 */
package com.sysato.kankan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysato.kankan.R;

public class MessageDialog extends BaseDialog {

	MessageActionListener actionListener;
	/**
	 * These initializers run before the constructor body, so the handlers exist when MessageLayout
	 * attaches them.
	 */
	View.OnClickListener confirmClickListener = new MessageConfirmListener(this);
	View.OnClickListener cancelClickListener = new MessageCancelListener(this);
	View.OnClickListener bigClickListener = new MessageBigButtonListener(this);

	TextView bigButton;
	BigButtonListener bigButtonListener;

	View buttonDivider;

	View bigDivider;

	TextView cancelButton;

	TextView confirmButton;

	TextView messageText;

	ScrollView messageScroll;

	public MessageDialog(Context context) {
		super(context);
		setCustomContent(new MessageLayout(this, context));
	}

	/**
	 * With showOther false, only the big button remains in the button area. With true, the confirm
	 * and cancel row and both dividers show as well. MessageLayout reads these visibilities on its
	 * next measure.
	 */
	public void setBigButton(int stringId, boolean showOther) {
		bigButton.setVisibility(View.VISIBLE);
		if (showOther) {
			bigDivider.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			buttonDivider.setVisibility(View.VISIBLE);
		} else {
			bigDivider.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			buttonDivider.setVisibility(View.GONE);
		}
		bigButton.setText(stringId);
	}

	public void setBigButtonListener(BigButtonListener listener) {
		bigButtonListener = listener;
	}

	public void setActionListener(MessageActionListener listener) {
		actionListener = listener;
	}

	/**
	 * Light look. While the big button is on screen, both side buttons get the all-round
	 * background instead of the left and right ones; isShown requires the button and all its
	 * ancestors to be visible.
	 */
	@Override
	public void onStart2() {
		super.onStart2();
		messageText.setTextColor(context.getResources().getColor(
				R.color.dark_grey));
		confirmButton.setBackgroundResource(R.drawable.btn_dialog_bg_left);
		cancelButton.setBackgroundResource(R.drawable.btn_dialog_bg_right);
		confirmButton.setTextColor(context.getResources().getColor(
				R.color.dark_grey));
		cancelButton.setTextColor(context.getResources().getColor(
				R.color.dark_grey));
		bigButton
				.setTextColor(context.getResources().getColor(R.color.dark_grey));
		buttonDivider
				.setBackgroundColor(context.getResources().getColor(
						R.color.dialog_divide_color_light));
		bigDivider
				.setBackgroundColor(context.getResources().getColor(
						R.color.dialog_divide_color_light));
		if (bigButton.isShown()) {
			confirmButton.setBackgroundResource(R.drawable.btn_dialog_bg_total);
			cancelButton.setBackgroundResource(R.drawable.btn_dialog_bg_total);
		}

	}

	public void setConfirmText(int stringId) {
		confirmButton.setText(stringId);
	}

	/**
	 * The message area stays hidden until this call, and while hidden MessageLayout gives it no
	 * height.
	 */
	public void setMessage(String string) {
		messageScroll.setVisibility(View.VISIBLE);
		messageText.setText(string);
	}

	/**
	 * Dark look, with gold-grey state-list text on all three buttons.
	 */
	@Override
	public void onFinish() {
		super.onFinish();
		messageText.setTextColor(context.getResources().getColor(R.color.white));
		confirmButton.setTextColor(context.getResources().getColorStateList(
				R.color.color_gold_grey));
		cancelButton.setTextColor(context.getResources().getColorStateList(
				R.color.color_gold_grey));
		bigButton.setTextColor(context.getResources().getColorStateList(
				R.color.color_gold_grey));
		buttonDivider
				.setBackgroundColor(context.getResources().getColor(
						R.color.dialog_divide_color_dark));
		bigDivider.setBackgroundColor(context.getResources().getColor(
				R.color.dialog_divide_color_dark));
		if (bigButton.isShown()) {
			confirmButton.setBackgroundResource(R.drawable.btn_dialog_bg_total);
			cancelButton.setBackgroundResource(R.drawable.btn_dialog_bg_total);
		}
	}

	public void setCancelText(int stringId) {
		cancelButton.setText(stringId);
	}

}

/*
 * Share dialog with a text field, four platform check boxes, and confirm and cancel buttons. The
 * constructor fills the content area, hooks up the handlers and labels the boxes through
 * refreshShareLabels from AccountHelper's login checks. Confirm sends the typed text to the
 * ShareCallback and clears the field; cancel calls onCancel; both dismiss. Callers read the chosen
 * boxes with isPlatformChecked.
 */
package com.sysato.kankan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.util.AccountHelper;

public class ShareDialog2 extends BaseDialog {

	ShareListener selectionListener;

	ShareCallback shareListener;
	private CheckBox weiboCheck, qqCheck, facebookCheck, wechatCheck;

	private View.OnClickListener confirmClickListener = new ShareConfirmListener(
			this);

	private View.OnClickListener cancelClickListener = new ShareCancelListener(
			this);

	private CompoundButton.OnCheckedChangeListener checkChangeListener = new ShareCheckListener(
			this);

	private TextView cancelButton;

	private LinearLayout buttonDivider;

	private LinearLayout divider2;

	private TextView confirmButton;

	EditText editText;

	private CheckBox[] checkBoxes;

	private Activity activity;

	public ShareDialog2(Activity activity) {
		super(activity);
		this.activity = activity;
		setContentLayout(R.layout.dialog_share);
		editText = (EditText) findViewById(R.id.dialog_editer);
		weiboCheck = (CheckBox) findViewById(R.id.share_weibo);
		qqCheck = (CheckBox) findViewById(R.id.share_qq);
		facebookCheck = (CheckBox) findViewById(R.id.share_facebook);
		wechatCheck = (CheckBox) findViewById(R.id.share_wechat);
		// Index order is weibo 0, qq 1, facebook 2, wechat 3, which isPlatformChecked and
		// setPlatformChecked both use.
		checkBoxes = new CheckBox[4];
		checkBoxes[0] = weiboCheck;
		checkBoxes[1] = qqCheck;
		checkBoxes[2] = facebookCheck;
		checkBoxes[3] = wechatCheck;
		// The wechat box is hidden when login check 3 fails; refreshShareLabels repeats this test.
		if (!AccountHelper.isThirdPartyLoggedIn(3, activity)) {
			wechatCheck.setVisibility(View.GONE);
		}
		divider2 = (LinearLayout) findViewById(R.id.divide);
		confirmButton = (TextView) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(confirmClickListener);
		buttonDivider = (LinearLayout) findViewById(R.id.btn_divide);
		cancelButton = (TextView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(cancelClickListener);

		weiboCheck.setOnCheckedChangeListener(checkChangeListener);
		qqCheck.setOnCheckedChangeListener(checkChangeListener);
		facebookCheck.setOnCheckedChangeListener(checkChangeListener);
		wechatCheck.setOnCheckedChangeListener(checkChangeListener);
		// Labels are set only once all four boxes exist; setTitle then shows the base title and
		// divider.
		refreshShareLabels();
		setTitle(R.string.share);
	}

	/**
	 * Each box gets a ready label or a to-do label depending on its login check, except wechat,
	 * which is hidden instead. The login codes pair 0 with weiboCheck, 2 with qqCheck, 1 with
	 * facebookCheck and 3 with wechatCheck, which differs from the checkBoxes index order.
	 */
	public void refreshShareLabels() {
        if (AccountHelper.isThirdPartyLoggedIn(
				0, activity)) {
            weiboCheck.setText(R.string.share_2_weibo);
        } else
            weiboCheck.setText(R.string.share_2_weibo_todo);
        if (AccountHelper.isThirdPartyLoggedIn(
				2, activity)) {
            qqCheck.setText(R.string.share_2_qq);
        } else
            qqCheck.setText(R.string.share_2_qq_todo);

        if (AccountHelper.isThirdPartyLoggedIn(
				1, activity)) {
            facebookCheck.setText(R.string.share_2_facebook);
        } else
            facebookCheck.setText(R.string.share_2_facebook_todo);

        if (AccountHelper.isThirdPartyLoggedIn(
				3, activity)) {
            wechatCheck.setText(R.string.share_2_weixin);
        } else {
        	wechatCheck.setVisibility(View.GONE);
        }
    }

	/**
	 * Makes the given box the only checked one among the first three, or clears all three when
	 * check is false. For example, (1, true) checks qqCheck and unchecks weiboCheck and
	 * facebookCheck. Values above 2 change nothing, negative values clear all three, and
	 * wechatCheck is left alone.
	 */
	public void setPlatformChecked(int platform, boolean check) {
		if (platform <= 2) {
			for (int i = 0; i < 3; i++)
				checkBoxes[i].setChecked(i == platform && check);
		}
	}

	public void setSelectionListener(ShareListener listener) {
		selectionListener = listener;
	}

	public void setShareListener(ShareCallback listener) {
		this.shareListener = listener;
	}

	/**
	 * Light look: dark grey text, light dividers and the light check drawable on each box.
	 */
	@Override
	public void onStart2() {
		super.onStart2();
		confirmButton.setTextColor(context.getResources().getColor(
				R.color.dark_grey));
		cancelButton.setTextColor(context.getResources().getColor(
				R.color.dark_grey));
		divider2.setBackgroundColor(context.getResources().getColor(
				R.color.dialog_divide_color_light));
		buttonDivider.setBackgroundColor(context.getResources().getColor(
				R.color.dialog_divide_color_light));

		weiboCheck.setTextColor(context.getResources().getColor(
				R.color.dark_grey));
		weiboCheck.setButtonDrawable(R.drawable.dialog_checked_light);
		qqCheck.setTextColor(context.getResources().getColor(R.color.dark_grey));
		qqCheck.setButtonDrawable(R.drawable.dialog_checked_light);
		facebookCheck.setTextColor(context.getResources().getColor(
				R.color.dark_grey));
		facebookCheck.setButtonDrawable(R.drawable.dialog_checked_light);
		wechatCheck.setTextColor(context.getResources().getColor(R.color.dark_grey));
		wechatCheck.setButtonDrawable(R.drawable.dialog_checked_light);
	}

	public void setConfirmText(int stringId) {
		confirmButton.setText(stringId);
	}

	/**
	 * Dark look: gold-grey state-list text on the buttons, white box text, dark dividers and dark
	 * check drawables.
	 */
	@Override
	public void onFinish() {
		super.onFinish();
		confirmButton.setTextColor(context.getResources().getColorStateList(
				R.color.color_gold_grey));
		cancelButton.setTextColor(context.getResources().getColorStateList(
				R.color.color_gold_grey));
		divider2.setBackgroundColor(context.getResources().getColor(
				R.color.dialog_divide_color_dark));
		buttonDivider.setBackgroundColor(context.getResources().getColor(
				R.color.dialog_divide_color_dark));

		weiboCheck.setTextColor(context.getResources().getColor(R.color.white));
		weiboCheck.setButtonDrawable(R.drawable.dialog_checked_dark);
		qqCheck.setTextColor(context.getResources().getColor(R.color.white));
		qqCheck.setButtonDrawable(R.drawable.dialog_checked_dark);
		facebookCheck
				.setTextColor(context.getResources().getColor(R.color.white));
		facebookCheck.setButtonDrawable(R.drawable.dialog_checked_dark);
		wechatCheck.setTextColor(context.getResources().getColor(R.color.white));
		wechatCheck.setButtonDrawable(R.drawable.dialog_checked_dark);
	}

	/**
	 * Follows the checkBoxes index order; any other value returns false.
	 */
	public boolean isPlatformChecked(int platform) {
		switch (platform) {
		case 0:
			return weiboCheck.isChecked();
		case 1:
			return qqCheck.isChecked();
		case 2:
			return facebookCheck.isChecked();
		case 3:
			return wechatCheck.isChecked();
		}
		return false;
	}

	/**
	 * Fires the confirm handler as if the button were tapped, so the text goes to the callback,
	 * the field is cleared and the dialog closes. Returns performClick's result, which is true
	 * when a click listener ran.
	 */
	public boolean clickConfirm() {
		return confirmButton.performClick();
	}
}

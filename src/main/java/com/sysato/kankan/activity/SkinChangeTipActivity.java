/*
 * Lets the user pick the light or dark skin in a tip view placed inside a scroll view, with
 * selection and confirm handled by listener classes that hold this activity. When this is the
 * first skin choice, backing out applies skin 0, opens HomeActivity and logs the default choice.
 */
package com.sysato.kankan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.view.user.AccountScrollView;
import com.bravovio.analytics.Analytics;

public class SkinChangeTipActivity extends BaseActivity {

	boolean isFirstSkin;
	String pushMessageUrl;
	com.sysato.kankan.view.tips.SkinChangeTipView tipView;
	private AccountScrollView scrollView;

	/**
	 * overridePendingTransition only takes effect right after finish or startActivity, so it must
	 * follow finish.
	 */
	final void closeWithAnimation() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	/**
	 * Replaces any previous tip view. Skin type 0 preselects the light item, and any other type
	 * the dark item.
	 */
	final void showSkinTip(int themeMode) {
		tipView = new com.sysato.kankan.view.tips.SkinChangeTipView(this, themeMode);

		scrollView.removeAllViews();
		scrollView.addView(tipView);
		scrollView.requestLayout();

		if (AppPrefs.getSkinType(this) == 0)
			tipView.list.lightItem.selectView.setSelected(true);
		else
			tipView.list.darkItem.selectView.setSelected(true);

		tipView.list.lightItem.selectView.setOnClickListener(new SkinLightClickListener(this));
		tipView.list.darkItem.selectView.setOnClickListener(new SkinDarkClickListener(this));
		tipView.confirmView.setOnClickListener(new SkinConfirmClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				this.isFirstSkin = bundle.getBoolean("is_first_skin");

				// 推送消息的url
				this.pushMessageUrl = bundle.getString("push_message_url");
			} else {
				this.isFirstSkin = false;
			}
		}
		setContentView(R.layout.activity_skin_tip);
		scrollView = (AccountScrollView) findViewById(R.id.scroll_view);
		// The tip view itself is left to the listener registered on the scroll view.
		scrollView.setMeasuredListener(new SkinSelectionListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isFirstSkin) {
				AppPrefs.setSkinType(this, 0);
				startActivity(new Intent(this, HomeActivity.class));
				Analytics.logEvent("skin", "default");
			}
			closeWithAnimation();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Treats the keyboard's Done action as a tap on the login button, so the login runs through the
 * button's own click listener. Done is consumed by returning true; any other action returns false
 * and keeps its default handling.
 */
package com.sysato.kankan.activity.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 监听登录界面工具软键盘相应事件的监听器实现类
 */
class SubmitOnEditorActionListener implements TextView.OnEditorActionListener {
	private final AccountUnLoginActivity activity;
	
	public SubmitOnEditorActionListener(AccountUnLoginActivity activity) {
		this.activity = activity;
	}

	/**
     * 监听工具软键盘响应事件的方法
     */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.loginButton.performClick();
			return true;
		} else {
			return false;
		}
	}

}

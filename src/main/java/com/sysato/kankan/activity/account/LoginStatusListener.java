/*
 * Passes a dialog choice to AccountHelper.createUserPublicTask with the account activity as
 * context: true on confirm, false on cancel.
 */
package com.sysato.kankan.activity.account;

import com.sysato.kankan.dialog.MessageActionListener;
import com.sysato.kankan.util.AccountHelper;

/**
 * 对话框确认/取消事件监听器实现类
 */
class LoginStatusListener implements MessageActionListener {
	private final AccountLoginActivity activity;
	
	public LoginStatusListener(AccountLoginActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 确认时执行该方法
	 */
	@Override
	public void onConfirm() {
		AccountHelper.createUserPublicTask(activity, true);
	}

	/**
	 * 取消时执行该方法
	 */
	@Override
	public void onCancel() {
		AccountHelper.createUserPublicTask(activity, false);
	}

}

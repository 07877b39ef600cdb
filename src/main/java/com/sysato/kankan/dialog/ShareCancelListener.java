/*
 * Cancel click handler for ShareDialog2. It calls onCancel on the share callback if one is set,
 * then dismisses.
 */
package com.sysato.kankan.dialog;

import android.view.View;

class ShareCancelListener implements View.OnClickListener {

	final ShareDialog2 dialog;

	ShareCancelListener(ShareDialog2 dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (dialog.shareListener != null)
			dialog.shareListener.onCancel();
		dialog.dismiss();
	}
}

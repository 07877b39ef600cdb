/*
 * Confirm click handler for MessageDialog. It calls onConfirm on the action listener if one is
 * set, then dismisses.
 */
package com.sysato.kankan.dialog;

import android.view.View;

class MessageConfirmListener implements View.OnClickListener {

	final MessageDialog dialog;

	MessageConfirmListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (dialog.actionListener != null)
			dialog.actionListener.onConfirm();
		dialog.dismiss();
	}
}

/*
 * Cancel click handler for MessageDialog. It calls onCancel on the action listener if one is set,
 * then dismisses.
 */
package com.sysato.kankan.dialog;

import android.view.View;

class MessageCancelListener implements View.OnClickListener {

	final MessageDialog dialog;

	MessageCancelListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (dialog.actionListener != null)
			dialog.actionListener.onCancel();
		dialog.dismiss();
	}
}

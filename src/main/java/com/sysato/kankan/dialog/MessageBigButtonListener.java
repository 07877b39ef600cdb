/*
 * Click handler for MessageDialog's big button. It calls the big-button listener if one is set,
 * then dismisses the dialog.
 */
package com.sysato.kankan.dialog;

import android.view.View;

class MessageBigButtonListener implements View.OnClickListener {

	final MessageDialog dialog;

	MessageBigButtonListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (dialog.bigButtonListener != null)
			dialog.bigButtonListener.onBigButtonClick();
		dialog.dismiss();
	}
}

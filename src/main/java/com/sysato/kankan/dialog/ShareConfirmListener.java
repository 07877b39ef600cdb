/*
 * Confirm click handler for ShareDialog2. It passes the typed text to onShare if a callback is
 * set, then empties the field and dismisses.
 */
package com.sysato.kankan.dialog;

import android.view.View;

class ShareConfirmListener implements View.OnClickListener {

	final ShareDialog2 dialog;

	ShareConfirmListener(ShareDialog2 dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (dialog.shareListener != null)
			dialog.shareListener.onShare(dialog.editText.getText().toString());
		dialog.editText.setText("");
		dialog.dismiss();
	}
}

/*
 * Callbacks for MessageDialog's confirm and cancel buttons; each runs before the dialog closes.
 */
package com.sysato.kankan.dialog;

public interface MessageActionListener {
	public void onConfirm();
	public void onCancel();
}

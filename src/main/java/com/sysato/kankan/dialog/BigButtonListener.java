/*
 * Callback that MessageDialog runs when its big button is clicked.
 */
package com.sysato.kankan.dialog;

public interface BigButtonListener {
	public void onBigButtonClick();
}

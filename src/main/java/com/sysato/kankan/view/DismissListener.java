/*
 * Single-method callback, run by MenuPopupWindow after it dismisses.
 */
package com.sysato.kankan.view;

public interface DismissListener {
	void onDismiss();
}

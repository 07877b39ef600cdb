/*
 * Single-method callback that receives the view that was clicked.
 */
package com.sysato.kankan.view.detail;

import android.view.View;

public interface ViewClickCallback {
	public void onViewClick(View view);
}

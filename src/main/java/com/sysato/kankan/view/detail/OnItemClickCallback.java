/*
 * Notified when an episode row is clicked, with that row's view id.
 */
package com.sysato.kankan.view.detail;

import android.view.View;

public interface OnItemClickCallback {
	void onItemClick(View view,int id);
}

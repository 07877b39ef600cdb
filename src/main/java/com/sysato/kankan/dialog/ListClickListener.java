/*
 * Click handler shared by all ListDialog rows. It passes the row's id as the position to the item
 * listener, if one is set, then refreshes the adapter and dismisses the dialog.
 */
package com.sysato.kankan.dialog;

import android.view.View;

class ListClickListener implements View.OnClickListener {

	final ListDialog dialog;

	ListClickListener(ListDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		int which = v.getId();
		if (dialog.itemListener != null)
			dialog.itemListener.onItemClick(which);
		dialog.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}

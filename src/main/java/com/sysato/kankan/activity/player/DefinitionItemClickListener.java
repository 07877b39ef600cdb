/*
 * Handles a tap on a definition item, whose view id is its option index, by highlighting it and
 * reporting it to the listener.
 */
package com.sysato.kankan.activity.player;

import android.view.View;

class DefinitionItemClickListener implements View.OnClickListener {
	
	final DefinitionPopup popup;
	
	DefinitionItemClickListener(DefinitionPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		// Dismissing first means the listener's onDismiss runs before onDefinitionSelected.
		popup.dismiss();
		int index = v.getId();
		popup.selectItem(index);
		if (popup.dismissListener != null) {
			popup.dismissListener.onDefinitionSelected(v.getId());
		}
	}
}

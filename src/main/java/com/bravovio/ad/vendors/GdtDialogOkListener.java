/*
 * Positive-button handler for the download dialog; it reports a click on the parent's native ad
 * data through onClicked.
 */
package com.bravovio.ad.vendors;

import android.content.DialogInterface;

class GdtDialogOkListener implements DialogInterface.OnClickListener {

	GdtDialogOkListener(GdtDownloadClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		parent.data.onClicked();
	}

	final GdtDownloadClickListener parent;

}

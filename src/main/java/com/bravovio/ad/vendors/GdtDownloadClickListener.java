/*
 * Handles taps on a GDT native ad by showing a confirmation dialog built from AdResourceIds
 * strings. Its OK button calls onClicked on the ad data through GdtDialogOkListener, and Cancel
 * only closes the dialog.
 */
package com.bravovio.ad.vendors;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.qq.e.gdtnativead.GDTNativeAdDataRef;
import com.bravovio.ad.resources.AdResourceIds;

class GdtDownloadClickListener implements View.OnClickListener {

	GdtDownloadClickListener(GdtNativeAdListener listener, GDTNativeAdDataRef data) {
		this.listener = listener;
		this.data = data;
	}

	@Override
	public void onClick(View v) {

		// The owning listener's activity supplies the dialog context.
		AlertDialog.Builder builder = new AlertDialog.Builder(listener.activity);
		builder.setMessage(AdResourceIds.dialog_message);
		builder.setTitle(AdResourceIds.dialog_title);
		builder.setPositiveButton(AdResourceIds.dialog_ok, new GdtDialogOkListener(this));
		builder.setNegativeButton(AdResourceIds.dialog_cancel, null);
		Dialog dialog = builder.create();
		dialog.show();

	}

	final GdtNativeAdListener listener;
	final GDTNativeAdDataRef data;

}

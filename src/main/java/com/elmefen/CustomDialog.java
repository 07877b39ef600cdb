package com.elmefen;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the SDK's dialogs: it keeps its context and hands itself to the creator's listener,
 * through which AdControl closes every dialog of a SID.
 */
public class CustomDialog extends Dialog {
	protected Context context;
	protected AdControl.OnDialogCreateListener onDialogCreateListener;

	/**
	 * @param onDialogCreateListener may be null
	 */
	public CustomDialog(Context context, AdControl.OnDialogCreateListener onDialogCreateListener) {
		super(context);
		this.context = context;
		this.onDialogCreateListener = onDialogCreateListener;
		if (onDialogCreateListener != null) {
			onDialogCreateListener.onDialogCreate(this);
		}
	}
}

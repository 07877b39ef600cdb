package com.elmefen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Asks before an ad's phone link is called.
 */
public class CustomBuilder extends AlertDialog.Builder {
	/**
	 * Set by the caller before it builds one, so only one such dialog shows at a time; cleared
	 * when the dialog goes.
	 */
	public static AtomicBoolean isShown = new AtomicBoolean(false);

	private final Context context;

	public CustomBuilder(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * @param tel a "tel:" URL
	 */
	public void initPhoneCall(final String tel, Commons.Language language,
			AdControl.OnDialogCreateListener onDialogCreateListener) {
		setMessage(language.MESSAGE_CALL + Uri.parse(tel).getSchemeSpecificPart());
		setPositiveButton(language.CONFIRM, (dialog, which) -> context.startActivity(
				new Intent(Intent.ACTION_CALL, Uri.parse(tel)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
		setNegativeButton(language.CANCEL, null);
		AlertDialog dialog = create();
		dialog.setOnDismissListener(d -> isShown.set(false));
		if (onDialogCreateListener != null) {
			onDialogCreateListener.onDialogCreate(dialog);
		}
		dialog.show();
	}
}

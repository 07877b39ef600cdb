/*
 * Root view of BaseDialog. It inflates the dialog_base_view layout into itself and exposes the
 * title, content container and divider as package fields that BaseDialog reads right after
 * construction.
 */
package com.sysato.kankan.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;

class DialogBaseView extends LinearLayout {

	final BaseDialog dialog;
	TextView titleView;
	FrameLayout contentContainer;
	View divider;

	public DialogBaseView(BaseDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
		// Passing this as the parent attaches the layout's children directly under this
		// LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.dialog_base_view, this);
		titleView = (TextView) findViewById(R.id.dialog_title);
		contentContainer = (FrameLayout) findViewById(R.id.dialog_content);
		divider = findViewById(R.id.base_divide);
	}
}

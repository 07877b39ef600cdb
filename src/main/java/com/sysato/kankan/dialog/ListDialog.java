/*
 * Dialog that lists the strings of a string-array resource, each with an optional icon. It reports
 * the tapped row to a ListItemListener and closes.
 */
package com.sysato.kankan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sysato.kankan.R;

public class ListDialog extends BaseDialog {
	ListAdapter2 adapter;
	ListItemListener itemListener;
	String[] items;
	int[] icons;
	private ListView listView;
	private TextView cancelButton;

	/**
	 * Field initializers run after BaseDialog's constructor but before this constructor's body, so
	 * this handler exists before the adapter is built.
	 */
	View.OnClickListener itemClickHandler = new ListClickListener(this);

	public ListDialog(Context context, int arrays, int[] iconId) {
		super(context);
		// The list layout must be in place before the findViewById calls below can find its views.
		setContentLayout(R.layout.dialog_list);

		listView = (ListView) findViewById(R.id.list);
		cancelButton = (TextView) findViewById(R.id.cancel);
		cancelButton.setVisibility(View.GONE);
		items = context.getResources().getStringArray(arrays);
		icons = iconId;
		adapter = new ListAdapter2(this);
		listView.setAdapter(adapter);
	}

	public void setItemListener(ListItemListener listener) {
		itemListener = listener;
	}
}

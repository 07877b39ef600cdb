/*
 * Adapter for ListDialog's rows. It reads the item strings and optional icon ids from the dialog
 * and binds them into reused ListItemView rows. Each row stores its position as its view id, which
 * the shared click handler reads back.
 */
package com.sysato.kankan.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysato.kankan.R;

class ListAdapter2 extends BaseAdapter {

	final ListDialog dialog;

	ListAdapter2(ListDialog dialog) {
		this.dialog = dialog;
	}

	public int getCount() {
		return dialog.items.length;
	}

	public Object getItem(int position) {
		return dialog.items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView item;
		if (convertView == null) {
			item = new ListItemView(dialog, dialog.getContext());
		} else {
			item = (ListItemView) convertView;
		}
		item.titleView.setText((String) getItem(position));
		// When icons is non-empty, it needs an entry for every item position, because it is
		// indexed by position.
		if ((dialog.icons != null && dialog.icons.length != 0)) {
			item.iconView.setImageResource(dialog.icons[position]);
		} else {
			item.iconView.setVisibility(View.GONE);
		}
		item.setBackgroundResource(R.drawable.btn_dialog_bg_total);
		// The last row gets its own background drawable.
		if (position == getCount() - 1) {
			item.setBackgroundResource(R.drawable.btn_dialog_bg_mid);
		}
		if (position == 0) {
			// The first row has no divider line above it.
			item.divideLine.setVisibility(View.GONE);
		} else {
			item.divideLine.setVisibility(View.VISIBLE);
		}
		item.setId(position);
		item.setOnClickListener(dialog.itemClickHandler);

		// themeMode 1 gives the dark row colours; any other value gives the light ones.
		if (dialog.themeMode == 1) {
			item.onFinish();
		} else {
			item.onStart2();
		}

		return item;
	}
}

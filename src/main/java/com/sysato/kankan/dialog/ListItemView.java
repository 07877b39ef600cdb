/*
 * One row of ListDialog's list. It inflates the dialog_list_item layout and exposes the title,
 * icon and divider line for ListAdapter2 to fill. The adapter calls onStart2 for light colours or
 * onFinish for dark ones each time it binds the row.
 */
package com.sysato.kankan.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

class ListItemView extends RelativeLayout implements UpdateListener {

	final ListDialog dialog;
	public ImageView iconView;
	public LinearLayout divideLine;
	public TextView titleView;

	public ListItemView(ListDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
		LayoutInflater.from(context).inflate(R.layout.dialog_list_item, this);
		titleView = (TextView) findViewById(R.id.item_title);
		iconView = (ImageView) findViewById(R.id.item_icon);
		divideLine = (LinearLayout) findViewById(R.id.divide_line);
	}

	@Override
	public void onStart2() {
		titleView.setTextColor(dialog.context.getResources().getColor(
				R.color.dark_grey));
		divideLine.setBackgroundColor(dialog.context.getResources().getColor(
				R.color.dialog_divide_color_light));
	}

	/**
	 * The dark title colour is a colour state list, so it can change with the row's state, such as
	 * pressed.
	 */
	@Override
	public void onFinish() {
		titleView.setTextColor(dialog.context.getResources().getColorStateList(
				R.color.color_gold_grey));
		divideLine.setBackgroundColor(dialog.context.getResources().getColor(
				R.color.dialog_divide_color_dark));
	}
}

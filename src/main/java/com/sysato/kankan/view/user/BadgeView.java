/*
 * Builds one grid cell from the medal_item layout. The picture is looked up by medal id and the
 * badge name goes underneath it.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;

/**
 * Badge cell of the awards grid: the medal picture for a 1-based medal id over the badge name.
 */
public class BadgeView extends LinearLayout {

	public BadgeView(Context context, String name, int resId) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.medal_item, this);
		ImageView icon = (ImageView) findViewById(R.id.medal_icon);
		// The medal id is 1-based, so it is shifted down by one to index the array. An id of 0, or
		// one beyond the array, throws.
		icon.setImageResource(MedalView.MEDAL_BACKGROUNDS[resId - 1]);
		icon.setSelected(true);
		((TextView) findViewById(R.id.medal_text)).setText(name);
	}
}

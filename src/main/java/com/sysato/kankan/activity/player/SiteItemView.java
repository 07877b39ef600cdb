/*
 * Vertical cell for one video source in the site popup that holds a source icon and a selection
 * mark inflated from layout. It has 4 dp of padding on every side, converted to pixels for the
 * display density.
 */
package com.sysato.kankan.activity.player;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysato.kankan.R;

class SiteItemView extends LinearLayout {

    public ImageView icon;
    public ImageView selectedMark;

    public SiteItemView(Context c) {
        super(c);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(c).inflate(R.layout.player_site_item, this);

        icon = (ImageView)findViewById(R.id.source_icon);
        selectedMark = (ImageView)findViewById(R.id.source_selected);

        int pad = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
    }
}

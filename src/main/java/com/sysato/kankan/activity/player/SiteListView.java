/*
 * Content of the site popup: a background and a container of site cells anchored at the bottom
 * right. The site_top view is also anchored bottom right but raised 24 dp, converted to pixels,
 * above the bottom edge. SitePopup fills the container and sets this view's click handler.
 */
package com.sysato.kankan.activity.player;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sysato.kankan.R;

class SiteListView extends FrameLayout {
    LinearLayout container;

    public SiteListView(Context c) {
        super(c);

        LayoutInflater.from(c).inflate(R.layout.player_site_list, this);
        setBackgroundResource(R.drawable.player_sources_bg);

        container = (LinearLayout)findViewById(R.id.site_container);
        ((FrameLayout.LayoutParams)container.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;

        View top = findViewById(R.id.site_top);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)top.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        lp.bottomMargin = margin;
    }
}

/*
 * Message row view that inflates message_item into itself and keeps references to its status icon,
 * name, title, time and mark views, so an adapter can fill them without repeated lookups. The two
 * listener callbacks recolor the three text views: onStart2 uses the light color lists and
 * onFinish uses the dark ones.
 */
package com.sysato.kankan.activity.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

class MessageItemView extends RelativeLayout implements UpdateListener {
    public ImageView statusIcon;
    public TextView nameView;
    public TextView titleView;
    public TextView timeView;
    public ImageView markIcon;

    public MessageItemView(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's children to this view, which is
        // what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.message_item, this);
        this.statusIcon = (ImageView) findViewById(R.id.message_status);
        this.nameView = (TextView) findViewById(R.id.message_name);
        this.titleView = (TextView) findViewById(R.id.message_title);
        this.timeView = (TextView) findViewById(R.id.message_create_time);
        this.markIcon = (ImageView) findViewById(R.id.message_mark);
    }

    @Override
    public void onStart2() {
        this.nameView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
        this.timeView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
        this.titleView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
    }

    @Override
    public void onFinish() {
        this.nameView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
        this.timeView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
        this.titleView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
    }
}

/*
 * Shows a plain text row in a list. It inflates list_text_item into itself, fixes its height, and
 * switches the title colour between light (onStart2) and dark (onFinish).
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class TextItemView2 extends LinearLayout implements UpdateListener {

    public TextView titleView;

    public TextItemView2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.list_text_item, this);
        titleView = (TextView) findViewById(R.id.item_text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced exactly to twice padding_middle plus video_post_height, so 8 and
        // 120 px give a 136 px row; width is left to the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(
                R.dimen.padding_middle)*2  + getResources().getDimensionPixelSize(R.dimen.video_post_height), MeasureSpec.EXACTLY));
    }

    @Override
    public void onStart2() {
        titleView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
    }

    @Override
    public void onFinish() {
        titleView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
    }
}

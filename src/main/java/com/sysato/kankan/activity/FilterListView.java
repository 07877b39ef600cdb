/*
 * A labelled horizontal row of filter options, inflated from filter_list. When the theme is
 * applied, the label and every option child are recoloured: onStart2 uses the light colours and
 * background, and onFinish uses the dark ones.
 */
package com.sysato.kankan.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

class FilterListView extends RelativeLayout implements UpdateListener {
    public TextView filterName;
    public LinearLayout filterList;
    private HorizontalScrollView scrollView;
    final ChannelsActivity activity;

    public FilterListView(ChannelsActivity activity, Context context) {
        super(context);
        this.activity = activity;
        LayoutInflater.from(context).inflate(R.layout.filter_list, this);
        filterName = (TextView) findViewById(R.id.filter_name);
        filterList = (LinearLayout) findViewById(R.id.filter_list);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll);
    }

    @Override
    public void onStart2() {
        filterName.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_light));
        // Only the children present now are recoloured, so options added later keep their own
        // colours until the next call.
        int childCount = filterList.getChildCount();
        int i;
        // Each child of filterList is cast to TextView, so only text views may be added to it.
        for (i = 0; i < childCount; ++i) {
            ((TextView) filterList.getChildAt(i)).setTextColor(getResources()
                    .getColorStateList(R.color.sub_title_text_color_light));
        }
        scrollView.setBackgroundResource(R.drawable.filter_bg_light);
    }

    @Override
    public void onFinish() {
        filterName.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_dark));
        int childCount = filterList.getChildCount();
        int i;
        for (i = 0; i < childCount; ++i) {
            ((TextView) filterList.getChildAt(i)).setTextColor(getResources()
                    .getColorStateList(R.color.sub_title_text_color_dark));
        }
        // The background drawable changes along with the text colours, unlike the label, which
        // only changes colour.
        scrollView.setBackgroundResource(R.drawable.filter_bg_dark);
    }
}

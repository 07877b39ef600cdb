/*
 * Bar of four sort options inflated from account_sort. A shared SortBarClickListener reports the
 * tapped index to the SortListener given to setSortListener. selectSort moves the highlight, and
 * onStart2 and onFinish apply the light or dark background and text colors.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

class SortBarView extends LinearLayout implements UpdateListener {

    SortListener listener;

    final DownloadActivity owner;

    private int selectedIndex = 0;

    /**
     * Slot order must match the indices SortBarClickListener sends, 0 to 3.
     */
    public TextView[] sortViews = new TextView[4];

    /**
     * Created as a field initializer, so it exists when the constructor attaches it to each
     * option.
     */
    private View.OnClickListener clickListener = new SortBarClickListener(this);

    public SortBarView(DownloadActivity owner, Context context) {
        super(context);

        this.owner = owner;

        LayoutInflater.from(context).inflate(R.layout.account_sort, this);

        sortViews[0] = (TextView) findViewById(R.id.sort_by_time_desc);
        sortViews[1] = (TextView) findViewById(R.id.sort_by_time_asc);
        sortViews[2] = (TextView) findViewById(R.id.sort_by_title_desc);
        sortViews[3] = (TextView) findViewById(R.id.sort_by_title_asc);

        for (int index = 0; index < 4; index++) {
            sortViews[index].setOnClickListener(clickListener);
        }
    }

    /**
     * This only changes the highlight; the sort itself is applied by the listener, as
     * SortChangeListener does before calling this. An index outside 0 to 3 throws after every
     * option has already been deselected.
     */
    public void selectSort(int index) {
        selectedIndex = index;

        for (int index2 = 0; index2 < 4; index2++) {
            sortViews[index2].setSelected(false);
        }

        sortViews[selectedIndex].setSelected(true);
    }

    public void setSortListener(SortListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart2() {
        setBackgroundResource(R.drawable.filter_bg_light);
        for (int index = 0; index < 4; index++) {
            sortViews[index].setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_light));
        }
    }

    @Override
    public void onFinish() {
        setBackgroundResource(R.drawable.filter_bg_dark);
        for (int index = 0; index < 4; index++) {
            sortViews[index].setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_dark));
        }
    }

}

/*
 * Bar of six filter tabs inflated from account_filter. All the tabs share one
 * FilterBarClickListener, which reports the tapped index to the FilterListener given to
 * setFilterListener. selectFilter only moves the selected highlight, so the caller decides when a
 * tab counts as chosen. onStart2 and onFinish restyle the bar with the light or dark background
 * and text colors.
 */
package com.sysato.kankan.activity.myqianxun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

class FilterBarView extends LinearLayout implements UpdateListener {

    FilterListener listener;

    final MySysatoActivity owner;

    private int selectedIndex = 0;

    /**
     * Slot order matches the indices FilterBarClickListener reports, from 0 for all through 5 for
     * sport.
     */
    public TextView[] tabViews = new TextView[6];

    /**
     * Built as a field initializer, before the constructor body runs, so it already exists when
     * the tabs are wired.
     */
    private View.OnClickListener clickListener = new FilterBarClickListener(this);

    public FilterBarView(MySysatoActivity owner, Context context) {
        super(context);

        this.owner = owner;

        LayoutInflater.from(context).inflate(R.layout.account_filter, this);

        tabViews[0] = (TextView) findViewById(R.id.filter_all);
        tabViews[1] = (TextView) findViewById(R.id.movie);
        tabViews[2] = (TextView) findViewById(R.id.tv);
        tabViews[3] = (TextView) findViewById(R.id.cartoon);
        tabViews[4] = (TextView) findViewById(R.id.variety);
        tabViews[5] = (TextView) findViewById(R.id.sport);

        for (int index = 0; index < 6; index++) {
            tabViews[index].setOnClickListener(clickListener);
        }
    }

    /**
     * index must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException after every tab
     * has already been cleared.
     */
    public void selectFilter(int index) {
        selectedIndex = index;

        for (int index2 = 0; index2 < 6; index2++) {
            tabViews[index2].setSelected(false);
        }

        tabViews[selectedIndex].setSelected(true);
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart2() {
        setBackgroundResource(R.drawable.filter_bg_light);
        for (int index = 0; index < 6; index++) {
            tabViews[index].setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_light));
        }
    }

    @Override
    public void onFinish() {
        setBackgroundResource(R.drawable.filter_bg_dark);
        for (int index = 0; index < 6; index++) {
            tabViews[index].setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_dark));
        }
    }

}

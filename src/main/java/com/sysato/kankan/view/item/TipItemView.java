/*
 * Wraps a single tip text view in a non-clickable LinearLayout row and switches its color between
 * the light and dark title color state lists in onStart2 and onFinish.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class TipItemView extends LinearLayout  implements UpdateListener {

    public TextView tipText;
    
    /**
     * Inflates the tip layout into this row and caches its text view.
     */
    public TipItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.account_tip_item, this);
        tipText = (TextView) findViewById(R.id.tip);
        setClickable(false);
    }

    @Override
    public void onStart2() {
        tipText.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
    }

    @Override
    public void onFinish() {
        tipText.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
    }
}

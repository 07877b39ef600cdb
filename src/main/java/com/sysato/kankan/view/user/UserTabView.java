/*
 * A pair of follow and followed buttons, inflated from a layout, that switch between light and
 * dark styles through UpdateListener. onStart2 applies light text colours and left and right
 * button backgrounds, and onFinish applies the dark ones.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class UserTabView extends LinearLayout implements UpdateListener {
    public Button followButton;
    public Button followedButton;

    public UserTabView(Context context) {
        this(context, null);
    }

    public UserTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.follows_view, this);

        followButton = (Button) findViewById(R.id.btn_follow);
        followedButton = (Button) findViewById(R.id.btn_followed);
    }

    @Override
    public void onStart2() {
        followButton.setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
        followButton.setBackgroundResource(R.drawable.title_bar_btn_left_bg_light);

        followedButton.setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
        followedButton.setBackgroundResource(R.drawable.title_bar_btn_right_bg_light);
    }

    @Override
    public void onFinish() {
        // Only this method sets the container's background, so onStart2 leaves whatever background
        // the container already has.
        setBackgroundResource(R.drawable.tab_bg_dark);

        followButton.setTextColor(getResources().getColorStateList(R.color.title_text_color_dark));
        followButton.setBackgroundResource(R.drawable.title_bar_btn_left_bg_dark);

        followedButton.setTextColor(getResources().getColorStateList(R.color.title_text_color_dark));
        followedButton.setBackgroundResource(R.drawable.title_bar_btn_right_bg_dark);
    }
}

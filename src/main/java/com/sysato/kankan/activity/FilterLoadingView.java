/*
 * Loading and error placeholder made of one inflated filter_loading layout. Its loadingView and
 * errorView are public so callers can switch between them. The text colours and the warning icon
 * follow the theme, light in onStart2 and dark in onFinish.
 */
package com.sysato.kankan.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

class FilterLoadingView extends FrameLayout implements UpdateListener {
    public View loadingView;
    public View errorView;
    private TextView loadingText;
    private TextView errorText;
    private ImageView iconView;
    final ChannelsActivity activity;

    public FilterLoadingView(ChannelsActivity activity, Context context) {
        super(context);
        this.activity = activity;
        LayoutInflater.from(context).inflate(R.layout.filter_loading, this);
        // Both states live in the same layout; nothing here changes their visibility, so callers
        // decide which one shows.
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.loading_error);
        loadingText = (TextView) findViewById(R.id.loading_txt);
        errorText = (TextView) findViewById(R.id.error_txt);
        iconView = (ImageView) findViewById(R.id.icon);
    }

    @Override
    public void onFinish() {
        loadingText.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_dark));
        errorText.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_dark));
        // The icon swaps its image resource with the theme, while the two texts are only
        // recoloured.
        iconView.setImageResource(R.drawable.warning_dark);
    }

    @Override
    public void onStart2() {
        loadingText.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_light));
        errorText.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_light));
        iconView.setImageResource(R.drawable.warning_light);
    }
}

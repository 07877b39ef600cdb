/*
 * Shows a loading row in a list that holds a LoadingCircleView. onStart2 and onFinish are passed
 * straight to that view, and the row's height is fixed no matter what the parent asks.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.LoadingCircleView;

public class LoadingItemView2 extends LinearLayout implements UpdateListener {

    public LoadingCircleView loadingView;

    public LoadingItemView2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.list_loading_item, this);
        loadingView = (LoadingCircleView) findViewById(R.id.item_loading);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always exact: twice padding_middle plus video_post_height, so 8 and 120 px
        // give 136 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(
                R.dimen.padding_middle)*2  + getResources().getDimensionPixelSize(R.dimen.video_post_height), MeasureSpec.EXACTLY));
    }

    @Override
    public void onStart2() {
        loadingView.onStart2();
    }

    @Override
    public void onFinish() {
        loadingView.onFinish();
    }
}

/*
 * Stacks a full-size background view under a DetailContentLayout, which builds the detail sections
 * and stores them in this view's public fields. onStart2 and onFinish pass a theme change down to
 * the content, then switch the background to a light drawable or a dark colour.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class DetailContainerView extends FrameLayout implements UpdateListener {
    public ImageView pictureImage;
    public View backgroundView;
    public DetailContentLayout contentLayout;

    public VideoInfoView header;
    public DetailContentView seriesSection;
    public DetailButtonsView actionBar;
    public DetailDoubanReviewsView doubanReviews;
    public DetailEpisodeBtnsView btnsSection;
    public DetailTextEpisodeView textsSection;
    public DetailListEpisodeView listsSection;

    public DetailAdContainer adSection;

    public DetailRelatedVideoView relatedSection;
    public DetailTagView tagView;

    ImageView topDivider;

    ImageView bottomDivider;
    public int themeMode;
    /**
     * Pixel offset where the background's top begins. DetailContentLayout.showPicture sets it to
     * the picture height, so the background starts below the picture.
     */
    int topOffset;

    public DetailContainerView(final Context context) {
        this(context, null);
    }

    public DetailContainerView(final Context context, final AttributeSet set) {
        super(context, set);
        // Set before contentLayout is built; that constructor replaces it with the stored skin
        // type.
        this.themeMode = 1;
        this.topOffset = 0;
        backgroundView = new View(context);
        contentLayout = new DetailContentLayout(this, context, set);
        addView(backgroundView);
        addView(contentLayout);
    }

    @Override
    public void onStart2() {
        contentLayout.onStart2();
        backgroundView.setBackgroundResource(R.drawable.background_light);
    }

    @Override
    public void onFinish() {
        contentLayout.onFinish();
        backgroundView.setBackgroundColor(getResources().getColor(R.color.dark_content_bg));
    }

    @Override
    protected void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        super.onLayout(b, n, n2, n3, n4);
        // Runs after the default layout so it overrides it, pushing the background's top down to
        // topOffset.
        backgroundView.layout(n, this.topOffset, n3, n4);
    }
}

/*
 * Lays out program cover text as a stack: title, then description, then a rating bar with a rate
 * label beside it, centred as a pair. A loading indicator and status text are centred as one group
 * over the same area. prepareLayout measures each child with open or capped sizes, records them
 * and derives this view's own height. createBounds allocates the Rects and layoutChildren fills
 * them; onMeasure re-measures every child at its recorded size and onLayout places each child in
 * its Rect. The recorded sizes change only in prepareLayout, so new text affects the layout only
 * after it runs again.
 */
package com.sysato.kankan.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.view.BaseLayoutGroup;
import com.sysato.kankan.view.LoadingCircleView;
import com.sysato.kankan.view.QxRatingBar;

/**
 * this view display information about the cover of a program, including title,
 * description, rating, and a loading indicator with a status text.
 * 
 */
public class CoverInfoView extends BaseLayoutGroup {
    
    public TextView titleView;
    public TextView descriptionView;
    public QxRatingBar ratingBar;
    public TextView rateView;
    public LoadingCircleView loadingView;
    public TextView statusView;
    
    private Rect titleRect;
    private Rect descriptionRect;
    private Rect ratingRect;
    private Rect rateRect;
    private Rect loadingRect;
    private Rect statusRect;
    
    /**
     * Gap above the title, between the description and the rating row, and below the rating row;
     * it is copied from paddingLarge, and all three gaps count toward the height.
     */
    private int topMargin;
    private int contentWidth;

    /**
     * Written only by prepareLayout; onMeasure and layoutChildren read these sizes without
     * changing them.
     */
    private int titleHeight;
    private int descriptionWidth;
    private int descriptionHeight;
    private int ratingWidth;
    private int ratingHeight;
    private int rateWidth;
    private int rateHeight;
    private int loadingWidth;
    private int loadingHeight;
    private int statusWidth;
    private int statusHeight;

    public CoverInfoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cover_info_view, this);
        
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        ratingBar = (QxRatingBar) findViewById(R.id.rating_bar);
        rateView = (TextView) findViewById(R.id.rate);
        loadingView = (LoadingCircleView) findViewById(R.id.loading);
        statusView = (TextView) findViewById(R.id.status);
    }
    
    /**
     * Constructor used for XML inflation; it inflates the same child layout and looks up the same
     * children as the one-argument constructor.
     */
    public CoverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cover_info_view, this);
        
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        ratingBar = (QxRatingBar) findViewById(R.id.rating_bar);
        rateView = (TextView) findViewById(R.id.rate);
        loadingView = (LoadingCircleView) findViewById(R.id.loading);
        statusView = (TextView) findViewById(R.id.status);
    }
    
    @Override
    public void prepareLayout() {
        topMargin = paddingLarge;
        contentWidth = widthSize;
        // Title and description take the full width with an open height, so long text wraps and
        // the measured height follows the line count.
        titleView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), 
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        titleHeight = titleView.getMeasuredHeight();
        descriptionWidth = contentWidth;
        descriptionView.measure(MeasureSpec.makeMeasureSpec(descriptionWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        descriptionHeight = descriptionView.getMeasuredHeight();
        // The rating bar is as tall as the title and at most the full width; its measured width
        // then caps the rate label's width.
        ratingHeight = titleHeight;
        ratingBar.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), 
                MeasureSpec.makeMeasureSpec(ratingHeight, MeasureSpec.EXACTLY));
        ratingWidth = ratingBar.getMeasuredWidth();
        
        rateHeight = ratingHeight;
        rateView.measure(MeasureSpec.makeMeasureSpec(ratingWidth, MeasureSpec.AT_MOST), 
                MeasureSpec.makeMeasureSpec(rateHeight, MeasureSpec.EXACTLY));
        rateWidth = rateView.getMeasuredWidth();
        // Overwrites heightSize with the height the stack needs: with margin 10, title 40,
        // description 60 and rate row 40 it is 40 + 30 + 60 + 40 = 170. onMeasure reports this
        // value, and it caps the loading and status views.
        heightSize = titleHeight + topMargin * 3 + descriptionHeight + rateHeight;
        loadingView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), 
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
        loadingWidth = loadingView.getMeasuredWidth();
        loadingHeight = loadingView.getMeasuredHeight();
        // Status text is forced to the full width, so statusWidth equals widthSize and its left
        // edge ends up at 0.
        statusView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), 
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
        statusWidth = statusView.getMeasuredWidth();
        statusHeight = statusView.getMeasuredHeight();
    }
    
    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        titleRect.left = 0;
        titleRect.right = titleRect.left + contentWidth;
        // Title, description and rating row stack from one margin down, so the rating row ends one
        // margin above the bottom. With margin 10, title 40 and description 60 the row starts at
        // 120.
        titleRect.top = topMargin;
        titleRect.bottom = titleRect.top + titleHeight;
        descriptionRect.left = titleRect.left;
        descriptionRect.right = descriptionRect.left + descriptionWidth;
        descriptionRect.top = titleRect.bottom;
        descriptionRect.bottom = descriptionRect.top + descriptionHeight;
        // Rating bar and rate label are centred together: with widthSize 600, rating 200 and rate
        // 80, the bar spans 160 to 360 and the label 360 to 440.
        ratingRect.left = (widthSize - ratingWidth - rateWidth) / 2 + 0;
        ratingRect.right = ratingRect.left + ratingWidth;
        ratingRect.top = descriptionRect.bottom + topMargin;
        ratingRect.bottom = ratingRect.top + ratingHeight;
        rateRect.left = ratingRect.right;
        rateRect.right = rateRect.left + rateWidth;
        rateRect.top = ratingRect.top;
        rateRect.bottom = rateRect.top + rateHeight;
        loadingRect.left = (widthSize - loadingWidth) / 2;
        loadingRect.right = loadingRect.left + loadingWidth;
        // Loading and status are centred vertically as one block over the whole height: with
        // height 170, loading 50 and status 30, the indicator starts at 45 and the status text at
        // 95.
        loadingRect.top = (heightSize - loadingHeight - statusHeight) / 2 + 0;
        loadingRect.bottom = loadingRect.top + loadingHeight;
        statusRect.left = (widthSize - statusWidth) / 2;
        statusRect.right = statusRect.left + statusWidth;
        statusRect.top = loadingRect.bottom;
        statusRect.bottom = statusRect.top + statusHeight;
    }
    
    /**
     * Must run before layoutChildren, which writes into these Rects.
     */
    @Override
    public void createBounds() {
        titleRect = new Rect();
        descriptionRect = new Rect();
        ratingRect = new Rect();
        rateRect = new Rect();
        loadingRect = new Rect();
        statusRect = new Rect();
    }
    @Override
    protected void onLayout(boolean changed, int l,
            int t, int r, int b) {
        // After the parent's onLayout, each child is placed at its Rect as last filled by
        // layoutChildren.
        super.onLayout(changed, l, t, r, b);
        titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
        descriptionView.layout(descriptionRect.left, descriptionRect.top,
                descriptionRect.right, descriptionRect.bottom);
        ratingBar.layout(ratingRect.left, ratingRect.top, ratingRect.right, ratingRect.bottom);
        rateView.layout(rateRect.left, rateRect.top, rateRect.right, rateRect.bottom);
        loadingView.layout(loadingRect.left, loadingRect.top, loadingRect.right, loadingRect.bottom);
        statusView.layout(statusRect.left, statusRect.top, statusRect.right, statusRect.bottom);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        // The incoming specs are not passed to the children: each child is measured at exactly its
        // recorded size, and this view reports widthSize by the height prepareLayout computed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        titleView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), 
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
        descriptionView.measure(MeasureSpec.makeMeasureSpec(descriptionWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(descriptionHeight, MeasureSpec.EXACTLY));
        ratingBar.measure(MeasureSpec.makeMeasureSpec(ratingWidth, MeasureSpec.EXACTLY), 
                MeasureSpec.makeMeasureSpec(ratingHeight, MeasureSpec.EXACTLY));
        rateView.measure(MeasureSpec.makeMeasureSpec(rateWidth, MeasureSpec.EXACTLY), 
                MeasureSpec.makeMeasureSpec(rateHeight, MeasureSpec.EXACTLY));
        loadingView.measure(MeasureSpec.makeMeasureSpec(loadingWidth, MeasureSpec.EXACTLY), 
                MeasureSpec.makeMeasureSpec(loadingHeight, MeasureSpec.EXACTLY));
        statusView.measure(MeasureSpec.makeMeasureSpec(statusWidth, MeasureSpec.EXACTLY), 
                MeasureSpec.makeMeasureSpec(statusHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(widthSize, heightSize);
    }
}

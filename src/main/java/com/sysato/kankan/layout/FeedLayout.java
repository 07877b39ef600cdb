/*
 * Places a feed list that fills the screen width and this layout's height, with a time-zone image
 * overlapping its left side at a fixed margin and stretched to the full height. prepareLayout
 * records the sizes and createBounds allocates the two Rects. layoutChildren fills them, onMeasure
 * re-measures both children at exactly those sizes, and onLayout applies the Rects.
 */
package com.sysato.kankan.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ListView;

import com.sysato.kankan.R;
import com.sysato.kankan.view.BaseLayoutGroup;

/**
 * this layout holds the feed list with the time zone image beside it.
 *
 */
public class FeedLayout extends BaseLayoutGroup {
    
  
    private int leftMargin;
    private int contentWidth;
    private int contentHeight;
    private int timeZoneWidth;
    private int timeZoneHeight;
   
    private Rect listRect;
    private Rect timeZoneRect;
    
    public ListView listView;
    public ImageView timeZoneView;
    
    public FeedLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.feed_layout, this);
        listView = (ListView) findViewById(R.id.list);
        timeZoneView = (ImageView) findViewById(R.id.time_zone);
    }

    @Override
    public void prepareLayout() {
        // The image sits paddingLarge in from the left edge, inside the list's bounds rather than
        // beside them.
        leftMargin = paddingLarge;
        // The list's width is screenWidth, not widthSize, and onMeasure reports screenWidth as
        // well.
        contentWidth = screenWidth;
        contentHeight = heightSize;
        // Only the image's width is kept, capped at widthSize; its height is replaced by the full
        // content height, so the image is stretched vertically.
        timeZoneView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), 
                MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
        timeZoneWidth = timeZoneView.getMeasuredWidth();
        timeZoneHeight = contentHeight;
    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r,
            int b) {
        listRect.left = 0;
        listRect.right = listRect.left + contentWidth;
        listRect.top = 0;
        listRect.bottom = listRect.top + contentHeight;
        // Both children start at y 0 and share the same height, so the image covers the list's
        // left strip from top to bottom.
        timeZoneRect.left = leftMargin;
        timeZoneRect.right = timeZoneRect.left + timeZoneWidth;
        timeZoneRect.top = 0;
        timeZoneRect.bottom = timeZoneRect.top + timeZoneHeight;
    }
    
    @Override
    public void createBounds() {
        listRect = new Rect();
        timeZoneRect = new Rect();
    }
    
    @Override
    protected void onLayout(boolean changed, int l,
            int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        listView.layout(listRect.left, listRect.top, listRect.right, listRect.bottom);
        timeZoneView.layout(timeZoneRect.left, timeZoneRect.top, timeZoneRect.right, 
                timeZoneRect.bottom);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) { 
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        listView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        timeZoneView.measure(MeasureSpec.makeMeasureSpec(timeZoneWidth, MeasureSpec.EXACTLY), 
                MeasureSpec.makeMeasureSpec(timeZoneHeight, MeasureSpec.EXACTLY));
        // The layout's own width is screenWidth whatever widthMeasureSpec says.
        setMeasuredDimension(screenWidth, heightSize);
    }
}

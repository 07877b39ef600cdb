/*
 * Draws the category tab row: one fixed-width TextView per channel side by side, plus an indicator
 * view at the bottom under the selected tab. All sizes and state live in the owning CategoryBar's
 * fields, which this group both writes and reads. The constructor sets the dp-based sizes,
 * onMeasure records the indicator's natural size, and onLayout uses both to place the children.
 * setChannels rebuilds the tabs and turns off smooth scrolling until the next layout, which turns
 * it back on and applies any pending scroll.
 */
package com.sysato.kankan.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.models.api.ApiChannels;

class CategoryBarContent extends ViewGroup {

    final CategoryBar owner;
    
    public CategoryBarContent(CategoryBar bar, Context context) {
        super(context);
        owner = bar;
        // The indicator is added first, so tabs are drawn over it where their bounds overlap.
        bar.indicator = new View(context);
        bar.indicator.setBackgroundResource(R.drawable.channel_selected_bg_dark);
        addView(bar.indicator);
        setBackgroundResource(R.drawable.channel_tab_bg_dark);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Sizes are given in dp and converted to pixels for this screen's density; leftPadding
        // becomes the strip's height and tabWidth the width of every tab.
        bar.indicatorWidth =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
        bar.tabWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, metrics);
        bar.leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, metrics);
        bar.normalTextSize = context.getResources().getDimensionPixelSize(
                R.dimen.text_normal_size);
        bar.selectedTextSize = context.getResources().getDimensionPixelSize(
                R.dimen.text_big_size);
    }
    
    @SuppressLint("InflateParams")
    public void setChannels(ApiChannels channels) {
       // Old tabs are removed using the previous count before it is replaced; the indicator stays.
       for (int i = 0; i < owner.categoryCount; i++) {
           removeView(owner.categoryViews[i]);
       }
       if (channels != null && channels.channels != null) {
           LayoutInflater factory = LayoutInflater.from(getContext());
           owner.categoryCount = channels.channels.length;
           owner.categoryViews = new TextView[owner.categoryCount];
           for (int i = 0; i < owner.categoryCount; i++) {
               // Inflated without a parent and attached by addView below; the id set to i is what
               // CategoryBarClickListener reads as the index.
               owner.categoryViews[i] = (TextView) factory.inflate(R.layout.channel_type_item, null);
               owner.categoryViews[i].setOnClickListener(owner.tabClickListener);
               owner.categoryViews[i].setText(channels.channels[i].name);
               owner.categoryViews[i].setId(i);
               addView(owner.categoryViews[i]);
               // Only the tab at selectedIndex starts selected with the larger text size; if
               // selectedIndex is not below the new count, no tab is marked.
               if (i == owner.selectedIndex) {
                   owner.categoryViews[i].setSelected(true);
                   owner.categoryViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                           owner.selectedTextSize);
               }
           }
       } else {
           // Null channels or a null array leave an empty bar with no tab views.
           owner.categoryCount = 0;
           owner.categoryViews = null;
       }
       requestLayout();
       // Smooth scrolling stays off until onLayout has placed the new tabs.
       owner.smoothScrollEnabled = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r,
            int b) {
        int i;
        int childLeft;
        int indicatorLeft;
        // Centres the indicator under the selected tab: with tabWidth 240, selectedIndex 2 and an
        // indicator 24 wide (rightPadding), it starts at 480 + 108 = 588.
        indicatorLeft = owner.tabWidth * owner.selectedIndex + (owner.tabWidth - owner.rightPadding) 
                / 2;
        // The indicator is tabSpacing tall and ends at the bottom edge, y leftPadding.
        owner.indicator.layout(indicatorLeft, owner.leftPadding - owner.tabSpacing, indicatorLeft 
                + owner.rightPadding, owner.leftPadding);
        // Tabs run left to right from x 0, each tabWidth wide, from y indicatorWidth down to the
        // bottom edge leftPadding.
        for (i = 0, childLeft = 0; i < owner.categoryCount; ++i, childLeft += owner.tabWidth) {
            owner.categoryViews[i].layout(childLeft, owner.indicatorWidth, childLeft + owner.tabWidth, 
                    owner.leftPadding);
        }
        // Now that the children are placed, smooth scrolling is on again and any nonzero
        // pendingScrollX is applied.
        owner.smoothScrollEnabled = true;
        if (owner.pendingScrollX != 0)
            owner.applyPendingScroll();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) { 
        int i;
        // Every tab is measured at exactly tabWidth by leftPadding minus indicatorWidth, matching
        // the bounds onLayout gives it.
        for (i = 0; i < owner.categoryCount; ++i) {
            owner.categoryViews[i].measure(MeasureSpec.makeMeasureSpec(owner.tabWidth, 
                    MeasureSpec.EXACTLY), 
                    MeasureSpec.makeMeasureSpec(owner.leftPadding
                    - owner.indicatorWidth, MeasureSpec.EXACTLY));
        }
        // The indicator keeps its natural size, stored in rightPadding and tabSpacing for
        // onLayout; this relies on Android running onMeasure before onLayout.
        owner.indicator.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec
                .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        owner.rightPadding = owner.indicator.getMeasuredWidth();
        owner.tabSpacing = owner.indicator.getMeasuredHeight();
        // The width grows with the tab count, for example 5 tabs of 240 give 1200, and is 0 with
        // no channels; the incoming specs are ignored.
        setMeasuredDimension(owner.tabWidth * owner.categoryCount, owner.leftPadding);
    }
}

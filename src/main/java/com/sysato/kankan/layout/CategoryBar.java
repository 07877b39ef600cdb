/*
 * Shows a horizontally scrolling strip of category tabs with an indicator view marking the
 * selected one. selectCategory highlights the new tab, scrolls it into view, and then either
 * animates the indicator across or stores the new index and asks the tab strip to relayout. When
 * smoothScrollEnabled is false, the wanted scroll is kept in pendingScrollX until
 * applyPendingScroll runs it. onStart2 and onFinish switch the strip, indicator and tab text
 * colors between light and dark resources.
 */
package com.sysato.kankan.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.models.api.ApiChannels;

@SuppressWarnings("deprecation")
public class CategoryBar extends HorizontalScrollView implements UpdateListener {
	int categoryCount;
    TextView[] categoryViews;
    int selectedIndex;
    OnCategorySelectedListener categorySelectListener;
    CategoryBarContent tabStrip;
    View indicator;
    int indicatorWidth;
    int tabWidth;
    int leftPadding;
    int rightPadding;
    int tabSpacing;
    int normalTextSize;
    int selectedTextSize;
    boolean smoothScrollEnabled = false;
    /**
     * Stored scroll target: a positive value is an x to scroll to, a negative value is minus the
     * right edge of the wanted tab, and 0 means nothing is pending.
     */
    int pendingScrollX = 0;
    /**
     * Index the indicator is animating toward, or -1 when no animation is running.
     */
    int animatingIndex;
    View.OnClickListener tabClickListener = new CategoryBarClickListener(this);
    private Animation.AnimationListener animationListener = new CategoryBarAnimationListener(this);

    public CategoryBar(Context context) {
        this(context, null);
    }

    public CategoryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tab strip is the scroll view's only child.
        tabStrip = new CategoryBarContent(this, context);
        addView(tabStrip);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        animatingIndex = -1; // no animation
    }

    final void applyPendingScroll() {
        if (pendingScrollX > 0)
            smoothScrollTo(pendingScrollX, 0);
        else if (pendingScrollX < 0)
            smoothScrollTo(-pendingScrollX - getWidth(), 0);
        // Cleared so each stored target runs once.
        pendingScrollX = 0;
    }

    public void selectCategory(int index, boolean fromUser) {
        if (index < 0 || index >= categoryCount)
            return;
        if (index == selectedIndex)
            return;
        // temporarily stop animation
        indicator.setAnimation(null);
        int scrollX = getScrollX();
        // The tab's left edge is off-screen to the left, so scroll to x = tabWidth * index, e.g.
        // 300 for index 3 with tabWidth 100.
        if (scrollX > tabWidth * index) {
            if (smoothScrollEnabled)
                smoothScrollTo(tabWidth * index, 0);
            else
                pendingScrollX = tabWidth * index;
        } else if (scrollX < (index + 1) * tabWidth - getWidth()) {
            // a negative pending value marks a scroll to the tab's right edge
            if (smoothScrollEnabled)
                smoothScrollTo((index + 1) * tabWidth - getWidth(), 0);
            else
                pendingScrollX = -((index + 1) * tabWidth);
        }

        // While an animation runs, the highlighted tab is its target rather than selectedIndex, so
        // that tab is the one to unhighlight.
        int n = animatingIndex >= 0 ? animatingIndex : selectedIndex;
        categoryViews[n].setSelected(false);
        categoryViews[n].setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        categoryViews[index].setSelected(true);
        categoryViews[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        if (fromUser) {
            // start animation
            animatingIndex = index;
            // selectedIndex is not changed on this path, so the offset is measured from the
            // indicator's laid-out position at the old index; moving from 1 to 4 with tabWidth 100
            // slides it 300 px, and fillAfter holds it there.
            Animation animation = new TranslateAnimation(0, tabWidth
                    * (index - selectedIndex), 0, 0);
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setAnimationListener(animationListener);
            indicator.startAnimation(animation);
        } else {
            // no animation
            selectedIndex = index;
            // layout with new index
            tabStrip.requestLayout();
        }
    }

	@Override
	public void onStart2() {		
        tabStrip.setBackgroundResource(R.drawable.channel_tab_bg_light);
        indicator.setBackgroundResource(R.drawable.channel_selected_bg_light);
        for (int n = categoryCount - 1; n >= 0; --n) {
            categoryViews[n].setTextColor(getResources().getColorStateList(
                    R.color.sub_title_text_color_light));
        }
	}

	@Override
	public void onFinish() {
        tabStrip.setBackgroundResource(R.drawable.channel_tab_bg_dark);
        indicator.setBackgroundResource(R.drawable.channel_selected_bg_dark);
        for (int n = categoryCount - 1; n >= 0; --n) {
            categoryViews[n].setTextColor(getResources().getColorStateList(
                    R.color.sub_title_text_color_dark));
        }
	}

	public void setChannels(ApiChannels channels) {
        tabStrip.setChannels(channels);
	}

    public void setOnCategorySelectListener(OnCategorySelectedListener l) {
        categorySelectListener = l;
    }
}

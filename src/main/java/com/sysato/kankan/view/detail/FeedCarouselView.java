/*
 * Lays out five square user-head views in a row and slides a new one in on a timer. startAutoSlide
 * posts SlideStartRunnable after two seconds, and that runnable animates the view at currentIndex.
 * SlideAnimationListener then advances currentIndex, requests layout and asks the parent feeds
 * view to schedule the next step. currentIndex rotates which view sits in each slot, so layout
 * only reorders the five rects.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.sysato.kankan.view.BaseLayoutGroup;

public class FeedCarouselView extends BaseLayoutGroup {
    public TagUserHeadView[] items;
    public Rect[] itemRects;
    public boolean reversed;
    public int currentIndex = 0;
    int itemWidth;
    int itemSpacing;
    TranslateAnimation slideAnimation;
    TagUserFeedsView parent;

    private Runnable startSlideTask = new SlideStartRunnable(this);
    Animation.AnimationListener animationListener = new SlideAnimationListener(this);
    private int itemHeight;

    public FeedCarouselView(Context context) {
        super(context);

        itemSpacing = paddingLarge;
    }

    @Override
    public void prepareLayout() {
        // Splits the width into five items and four gaps: width 1000 with spacing 20 gives (1000 -
        // 80) / 5 = 184. Items are square.
        itemWidth = (widthSize - itemSpacing * 4) / 5;
        itemHeight = itemWidth;
    }

    @Override
    public void init(Context context) {
        items = new TagUserHeadView[5];

        for (int i = 0; i < 5; i++) {
            items[i] = new TagUserHeadView(context);
        }
    }

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        // Slot i holds item (currentIndex + i) % 5 at x = (spacing + width) * i. When reversed is
        // set, every slot moves one step left, so slot 0 starts off-screen at -(spacing + width).
        // The rects must already exist from createBounds.
        int index;
        for (int i = 0; i < 5; i++) {
            index = (currentIndex + i) % 5;

            if (reversed) {
                itemRects[index].left = (itemSpacing + itemWidth) * (i - 1);
                itemRects[index].right = itemRects[index].left + itemWidth;

                itemRects[index].top = 0;
                itemRects[index].bottom = itemRects[index].top + itemHeight;
            } else {
                itemRects[index].left = (itemSpacing + itemWidth) * i;
                itemRects[index].right = itemRects[index].left + itemWidth;

                itemRects[index].top = 0;
                itemRects[index].bottom = itemRects[index].top + itemHeight;
            }
        }
    }

    public void reset() {
        currentIndex = 0;
        reversed = false;

        // Drops any pending slide, so no animation starts after the reset.
        removeCallbacks(startSlideTask);

        for (int i = 0; i < 5; i++) {
            items[i].setAnimation(null);
        }
    }

    @Override
    public void onContextReady(Context context) {
    }

    public void startAutoSlide() {
        // Removing first keeps at most one slide pending, however often this is called.
        removeCallbacks(startSlideTask);
        postDelayed(startSlideTask, 2000);
    }

    @Override
    public void createBounds() {
        itemRects = new Rect[5];

        for (int i = 0; i < 5; i++) {
            itemRects[i] = new Rect();
        }
    }

    @Override
    public void onSetup() {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        for (int i = 0; i < 5; i++) {
            items[i].layout(itemRects[i].left, itemRects[i].top, itemRects[i].right, itemRects[i].bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < 5; i++) {
            items[i].measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
    }

    public void setParent(TagUserFeedsView parent) {
        this.parent = parent;
    }
}

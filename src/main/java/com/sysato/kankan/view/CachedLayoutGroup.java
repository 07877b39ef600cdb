/*
 * View group whose measured size and child rectangles are cached in static maps keyed by the
 * subclass's canonical class name, so every instance of one subclass shares them. onMeasure calls
 * measureContent only when the specs differ from the last ones or no nonzero size was stored. The
 * subclass is expected to set its measured size there and to record child rectangles with
 * saveChildBounds. Measure and layout then size and place each child from the rectangle stored
 * under its id. screenWidth and screenHeight are static too, and are reordered to match the
 * current orientation.
 */
package com.sysato.kankan.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public abstract class CachedLayoutGroup extends ViewGroup {
    protected static int screenWidth = 0;
    protected static int screenHeight = 0;

    /**
     * Raw maps from canonical class name to a MeasureRecord and to a LongSparseArray of child
     * Rects; entries are created on first use and not removed in this class.
     */
    private static final HashMap measureCache = new HashMap();
    private static final HashMap rectCache = new HashMap();

    private boolean forceMeasure;

    public CachedLayoutGroup(Context context) {
        this(context, null);
    }

    public CachedLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The first instance takes the display size as it is; later instances reorder the stored
        // pair instead of reading the display again.
        if (screenWidth == 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;
        } else {
            int currWidth;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape
                currWidth = (screenWidth > screenHeight) ? screenWidth : screenHeight;
            } else {
                // Portrait
                currWidth = (screenWidth < screenHeight) ? screenWidth : screenHeight;
            }

            // Swaps through the sum without a temporary: with 1080 and 1920 in landscape,
            // currWidth is 1920, the sum 3000 gives a height of 3000 − 1920 = 1080, and the width
            // becomes 1920; a pair that already matches the orientation stays the same.
            screenWidth = screenWidth + screenHeight;
            screenHeight = screenWidth - currWidth;
            screenWidth = currWidth;
        }
    }

    private static MeasureRecord getMeasureRecord(String clz) {
        MeasureRecord record = (MeasureRecord)measureCache.get(clz);
        if (record == null) {
            record = new MeasureRecord();
            measureCache.put(clz, record);
        }
        return record;
    }

    private static android.support.v4.util.LongSparseArray getRectCache(String clz) {
        android.support.v4.util.LongSparseArray record = (android.support.v4.util.LongSparseArray)rectCache.get(clz);
        if (record == null) {
            record = new android.support.v4.util.LongSparseArray();
            rectCache.put(clz, record);
        }
        return record;
    }

    protected abstract void measureContent(int wSpecSize, int hSpecSize);

    protected final void saveChildBounds(int id, int l, int t, int r, int b) {
        // Rectangles are keyed by child id inside the class-wide cache, so two instances of one
        // subclass, or two children with one id, write the same entry.
        android.support.v4.util.LongSparseArray rect = getRectCache(getClass().getCanonicalName());
        Rect bound = (Rect) rect.get((long) id);
        // Updates the stored Rect in place; putting it back replaces the entry with the same
        // object.
        if (bound != null) {
            bound.set(l, t, r, b);
            rect.put(id, bound);
        } else {
            rect.put(id, new Rect(l, t, r, b));
        }
    }

    /**
     * Children must carry MarginLayoutParams; the generate methods below produce them, with -1
     * (MATCH_PARENT) on both sides by default.
     */
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ViewGroup.MarginLayoutParams;
    }

    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(-1, -1);
    }

    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        return new ViewGroup.MarginLayoutParams(p);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int currWidth;
        // Same orientation reordering as the constructor, applied to the static values shared by
        // all instances.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape
            currWidth = (screenWidth > screenHeight) ? screenWidth : screenHeight;
        } else {
            //  Portrait
            currWidth = (screenWidth < screenHeight) ? screenWidth : screenHeight;
        }

        screenWidth = screenWidth + screenHeight;
        screenHeight = screenWidth - currWidth;
        screenWidth = currWidth;
    }

    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        android.support.v4.util.LongSparseArray rect = getRectCache(getClass().getCanonicalName());

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }

            // Children without a stored rectangle are neither placed here nor measured in
            // onMeasure.
            Rect bound = (Rect) rect.get((long) child.getId());
            if (bound != null) {
                child.layout(bound.left, bound.top, bound.right, bound.bottom);
            }
        }
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureRecord measureR = getMeasureRecord(getClass().getCanonicalName());

        // The cached size is reused only when both sides are nonzero and both specs match the
        // previous ones exactly, mode bits included.
        if (!forceMeasure &&
                measureR.measuredWidth != 0 &&
                measureR.measuredHeight != 0 &&
                measureR.lastWidthSpec == widthMeasureSpec &&
                measureR.lastHeightSpec == heightMeasureSpec) {
            // Do not measure everything
        } else {
            measureR.lastWidthSpec = widthMeasureSpec;
            measureR.lastHeightSpec = heightMeasureSpec;

            int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            measureContent(wSpecSize, hSpecSize);

            // Save measured result
            measureR.measuredWidth = getMeasuredWidth();
            measureR.measuredHeight = getMeasuredHeight();
            // A zero side is stored as it is, so the next pass sees the zero and measures again;
            // children are not measured on this path.
            if (measureR.measuredWidth == 0 || measureR.measuredHeight == 0) {
                setMeasuredDimension(0, 0);
                return;
            }
            forceMeasure = false;
        }

        android.support.v4.util.LongSparseArray rect = getRectCache(getClass().getCanonicalName());
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }

            Rect bound = (Rect) rect.get((long) child.getId());
            if (bound != null) {
                // Each child is forced to exactly its stored rectangle's size, whatever its own
                // layout params ask for.
                child.measure(
                        MeasureSpec.makeMeasureSpec(bound.width(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(bound.height(), MeasureSpec.EXACTLY)
                        );

            }
        }

        setMeasuredDimension(
                measureR.measuredWidth,
                measureR.measuredHeight
                );
    }
}

/*
 * Tracks a downward drag that begins, or arrives, at the top of the list and fires
 * RefreshListener.onRefresh once on release. The refreshing flag stays set until the owner calls
 * onRefreshComplete, so pulls in between are ignored. Every touch event is still passed on to
 * ListView, so normal scrolling is unaffected.
 */
package com.sysato.kankan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that reports a pull down at its top to a RefreshListener (the chat loads older messages
 * with it) and ignores further pulls until onRefreshComplete.
 */
public class MyListView extends ListView {
    private RefreshListener refreshListener;
    private boolean refreshing = false;
    /**
     * Y where the pull started, or -1 when no pull is being tracked.
     */
    private float startY = -1;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    private boolean atTop() {
        // True when the first item is shown with its top uncut, or when the list has no children.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that began mid-list starts counting from the point where it reaches the
                // top.
                if (startY < 0 && atTop()) {
                    startY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A pull of a fifth of the list's height counts.
                if (startY >= 0 && ev.getY() - startY > getHeight() / 5 && !refreshing && refreshListener != null) {
                    // Example: a 1000-pixel list has a threshold of 200 by integer division, so
                    // ending 250 pixels below startY fires and 180 does not. The flag is set
                    // before the call, so a listener that calls onRefreshComplete right away
                    // clears it.
                    refreshing = true;
                    refreshListener.onRefresh();
                }
                startY = -1;
                break;
        }
        // Always passed to ListView, so the list scrolls normally even when a pull fires.
        return super.onTouchEvent(ev);
    }

    public void setLightTheme() {
        setCacheColorHint(getResources().getColor(R.color.white));
    }

    public void setDarkTheme() {
        setCacheColorHint(getResources().getColor(R.color.dark_content_bg));
    }
}

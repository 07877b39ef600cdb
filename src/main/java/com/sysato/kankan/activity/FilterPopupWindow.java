/*
 * Full-width popup holding a FilterWindow, whose filter container receives panels through
 * addFilter. It is shown at the top-left of the anchor's window, then moved down to the bottom of
 * the anchor rectangle with its arrow at the given x. The container is themed once at creation
 * from the activity's themeMode. Every dismiss call deselects the order bar's filter button.
 */
package com.sysato.kankan.activity;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.FilterListContainer;
import com.sysato.kankan.view.FilterWindow;

class FilterPopupWindow extends PopupWindow
        implements KeyEvent.Callback, UpdateListener {

    private final Context context;
    private View anchor;
    private FilterListContainer container;
    private final WindowManager windowManager;
    FilterWindow filterWindow;
    private int width;
    final ChannelsActivity activity;
    private Rect anchorRect;

    public FilterPopupWindow(ChannelsActivity activity, Context context, View anchor, Rect rect) {
        super(context);
        this.activity = activity;
        this.anchor = anchor;
        anchorRect = rect;
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        filterWindow = new FilterWindow(this.context);
        super.setContentView(filterWindow);
        // Width is the display width in pixels, read once at construction.
        width = windowManager.getDefaultDisplay().getWidth();
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        container = filterWindow.filterList;
        // themeMode 1 selects the dark variant through onFinish; any other value selects the light
        // one.
        if (activity.themeMode == 1) {
            container.onFinish();
        } else {
            container.onStart2();
        }
        // A transparent background is set because PopupWindow relies on one for outside touches to
        // dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
    }

    public void addFilter(View view) {
        int childCount = container.getChildCount();
        // Inserts at childCount - 1, so the container's last existing child stays after every
        // added panel; the container must already hold at least one child.
        container.addFilterView(view, childCount - 1);
    }

    public void showBelowAnchor() {
        // Centres the arrow on the anchor rectangle; for example, left 100 and right 300 put it at
        // x 200.
        showAtX(anchorRect.centerX());
    }

    public void showAtX(int x) {
        // Shown first at (0, 0) with gravity 0, then repositioned only if the show succeeded.
        super.showAtLocation(anchor, 0, 0, 0);
        if (isShowing()) {
            this.getContentView().measure(-1, -2);
            filterWindow.setArrowPosX(x);
            int bottom = anchorRect.bottom;
            this.setAnimationStyle(R.style.PopupActionBelowAnimation);
            // update with -1 for width and height keeps the current size and only moves the popup;
            // a rect bottom of 120 puts its top at y 120.
            this.update(0, bottom, -1, -1);
        }
    }

    @Override
    public void onStart2() {
        filterWindow.onStart2();
    }

    @Override
    public void onFinish() {
        filterWindow.onFinish();
    }

    @Override
    public void dismiss() {
        // Deselected before the window closes, on every path that calls dismiss, including the
        // back key below.
        activity.channelOrderBar.setFilterBtnSelected(false);
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only a back-key release is consumed; every other key event returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            handled = true;
        }
        return handled;
    }
}

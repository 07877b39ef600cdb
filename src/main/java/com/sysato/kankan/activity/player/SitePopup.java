/*
 * Popup that lists the available video sources as icons in the bottom-right corner of the screen
 * and reports the chosen index through a SiteListener. loadSites rebuilds one SiteItemView per
 * site with its view id as its index, and setSelectedSite marks one cell. show opens the popup and
 * moves it so its bottom-right corner meets the screen's. A tap on an icon goes through
 * SiteClickListener; a tap elsewhere on the list, the back key or an outside touch dismisses it,
 * and every dismissal notifies the listener.
 */
package com.sysato.kankan.activity.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.VideoSite;
import com.sysato.kankan.util.VideoSources;

class SitePopup extends PopupWindow implements KeyEvent.Callback {
    private View anchor;
    /**
     * Screen size in pixels, read once at construction and used by every later show.
     */
    private int screenWidth;
    private int screenHeight;
    SiteListView siteList;
    SiteListener listener;

    /**
     * A single listener instance is shared by all cells, created along with the popup.
     */
    private View.OnClickListener itemClickListener = new SiteClickListener(this);

    private View.OnClickListener dismissListener = new SitePopupDismissListener(this);

    public SitePopup(Context c, View a) {
        super(c);

        anchor = a;
        WindowManager wm = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        siteList = new SiteListView(c);
        siteList.setOnClickListener(dismissListener);
        setContentView(siteList);
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PlayerEpisodeAnimation);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

    }

    public void show() {
        super.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);

        // 调整位置
        if (isShowing()) {
            // Measured after showing so the size reflects the loaded sites; e.g. a 1280x720 screen
            // and a 300x200 list put the popup at 980, 520, and -1 keeps the current size.
            getContentView().measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int w = getContentView().getMeasuredWidth();
            int h = getContentView().getMeasuredHeight();
            update(screenWidth - w, screenHeight - h, -1, -1);
        }
    }

    public void setSelectedSite(int selected) {
        // An index outside the cell range, such as -1, leaves every mark hidden; unmarked cells
        // are INVISIBLE, so they keep their space.
        final int count = siteList.container.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            SiteItemView view = (SiteItemView)siteList.container.getChildAt(idx);
            if (view != null) {
                view.selectedMark.setVisibility(idx == selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public void loadSites(Context c, VideoSite.Site[] sites) {
        // Old cells are removed first, so a null or empty array leaves no cells.
        siteList.container.removeAllViews();

        if (sites != null && sites.length > 0) {
            final int count = sites.length;
            for (int idx = 0; idx < count; idx++) {
                SiteItemView view = new SiteItemView(c);
                VideoSources.setSourceIcon(view.icon, sites[idx].siteType, sites[idx].iconUrl);
                view.setId(idx); // 这里使用ID来标识位置
                // SiteClickListener passes this id on unchanged, so callers can index the same
                // sites array they loaded.
                view.setOnClickListener(itemClickListener);
                siteList.container.addView(view);
            }
        }
    }

    public void setListener(SiteListener l) {
        listener = l;
    }

    @Override
    public void dismiss() {
        // The listener hears onDismiss after the window closes and before any onSiteSelected.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a released back key is consumed; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }
}

/*
 * Right-side popup that shows an EpisodePanel spanning the screen height and reports the user's
 * choice through an EpisodeListener. show opens it at the top-left of the anchor's window and then
 * moves it so its right edge meets the screen's right edge. A tap on the panel background, the
 * back key or an outside touch dismisses it, and each dismissal notifies the listener. A row tap
 * goes through EpisodeItemClickListener2, which dismisses and then reports the position.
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
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.sysato.kankan.R;

class EpisodePopup extends PopupWindow implements KeyEvent.Callback {
    private View anchor;
    /**
     * Screen width in pixels, read once at construction and used by every later show.
     */
    private int screenWidth;
    private EpisodePanel episodePanel;
    EpisodeListener listener;

    public EpisodePopup(Context c, View a) {
        super(c);

        anchor = a;

        WindowManager wm = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        // The panel height is the screen height read here, so the list runs from top to bottom.
        episodePanel = new EpisodePanel(c, screenHeight);
        setContentView(episodePanel);
        episodePanel.background.setOnClickListener(new EpisodePopupDismissListener(this));
        episodePanel.episodeList.setOnItemClickListener(new EpisodeItemClickListener2(this));
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PlayerEpisodeAnimation);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        // Focusable so the popup gets key events; outside touches with the transparent background
        // dismiss it through the overridden dismiss.
        setOutsideTouchable(true);

    }

    private void updatePosition() {
        if (isShowing()) {
            // Measured after showing at x 0; the width w sets the left edge to screenWidth - w,
            // e.g. 1280 - 516 = 764, and -1 keeps the current size.
            getContentView().measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int w = getContentView().getMeasuredWidth();
            update(screenWidth - w, 0, -1, -1);
        }
    }

    public void show() {
        super.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);

        // 调整位置
        updatePosition();

    }

    public void setSelectedEpisode(int selected) {
        // Only scrolls the list to the row; the highlighted cell is set through
        // EpisodeAdapter.setSelectedPosition.
        episodePanel.episodeList.setSelection(selected);
    }
    
    public void setAdapter(ListAdapter episodeAdapter) {
        episodePanel.episodeList.setAdapter(episodeAdapter);
    }

    public void setListener(EpisodeListener l) {
        listener = l;
    }

    @Override
    public void dismiss() {
        // The listener is told after the window closes, on every path: background tap, row tap,
        // back key or outside touch.
        super.dismiss();
        if (listener != null)
            listener.onDismiss();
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
        // Only a released back key is consumed; other keys return false.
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

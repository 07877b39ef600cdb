/*
 * Right-aligned, full-height popup that lists cast devices and switches between three views: the
 * result list, a searching view with a pulsing image, and a no-device view. Clicks on rows, retry
 * and the panel itself go to the listener classes. Those classes and dismiss report back through
 * the PlayerEpisodeCallback set with setCallback. The callback is optional, because each caller
 * checks it for null.
 */
package com.sysato.kankan.activity.player;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.sysato.kankan.R;
import com.bravovio.ssdp.Device;

class EpisodePopupWindow extends PopupWindow {
    /**
     * Panel built from the screen size; its child views are switched between the result,
     * searching, no-device and help states.
     */
    ProjectPanel contentView;
    /**
     * Adapter holding the Device rows; its count decides hasEpisodes.
     */
    ProjectAdapter episodeAdapter;
    PlayerEpisodeCallback callback;
    private View anchor;
    /**
     * Shared pulse animation that is attached to searchingImage while searching and detached and
     * reset in the other states.
     */
    private Animation loadingAnimation;
    /**
     * Screen width saved so showAtAnchor can place the popup against the right edge.
     */
    private int screenWidth;

    public EpisodePopupWindow(Context context, View anchor) {
        super(context);
        this.anchor = anchor;

        // get the width and height of the screen
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        screenWidth = width;

        contentView = new ProjectPanel(context, screenWidth, height);
        setContentView(contentView);

        // The alpha goes from 1 to 0.5 over 800 ms and reverses endlessly, which makes the
        // searching image pulse.
        loadingAnimation = new AlphaAnimation(1F, 0.5F);
        loadingAnimation.setDuration(800);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.REVERSE);
        // A click on the panel background goes through dismiss, so it first closes the help view
        // if that is visible.
        contentView.setOnClickListener(new EpisodePopupCloseListener(this));
        contentView.projectList
                .setOnItemClickListener(new EpisodeItemClickListener(this));
        episodeAdapter = new ProjectAdapter(context);
        contentView.projectList.setAdapter(episodeAdapter);
        contentView.researchView.setOnClickListener(new EpisodeRetryListener(this));
        contentView.helpView.setOnClickListener(new EpisodeSettingsListener(this));

        // The layout mode asks for wrap-content width and match-parent height, matching the
        // setWidth and setHeight calls below.
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, -1);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PlayerEpisodeAnimation);
        // A non-null, fully transparent background lets the outside-touch setting below close the
        // popup without drawing a visible frame.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    public void setCallback(PlayerEpisodeCallback callback) {
        this.callback = callback;
    }

    /**
     * A non-empty array replaces the adapter items and shows the list. A null or empty array shows
     * the no-device view and leaves the old items in the adapter, so hasEpisodes can still return
     * true.
     */
    public void setEpisodes(Device[] result) {
        if (result != null
                && result.length > 0) {
            episodeAdapter.setItems(result);
            contentView.resultView.setVisibility(View.VISIBLE);
            contentView.searchingView.setVisibility(View.GONE);
            // The animation is detached and reset here so the hidden searching image stops
            // pulsing.
            contentView.searchingImage.setAnimation(null);
            loadingAnimation.reset();
            contentView.noDeviceView.setVisibility(View.GONE);
        } else {
            contentView.resultView.setVisibility(View.GONE);
            contentView.searchingView.setVisibility(View.GONE);
            contentView.searchingImage.setAnimation(null);
            loadingAnimation.reset();
            contentView.noDeviceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The result depends on what the adapter holds, not on which view is visible.
     */
    public boolean hasEpisodes() {
        return episodeAdapter.getCount() > 0;
    }

    /**
     * Shows the searching view and starts the pulse; the list and no-device views are hidden.
     */
    public void showLoading() {
        contentView.resultView.setVisibility(View.GONE);
        contentView.searchingView.setVisibility(View.VISIBLE);
        contentView.searchingImage.setAnimation(loadingAnimation);
        loadingAnimation.start();
        contentView.noDeviceView.setVisibility(View.GONE);
    }

    /**
     * Switches to the no-device view only when the adapter is empty; otherwise the current view
     * stays as it is.
     */
    public void showEmptyStateIfNone() {
        if (!hasEpisodes()) {
            contentView.resultView.setVisibility(View.GONE);
            contentView.searchingView.setVisibility(View.GONE);
            contentView.searchingImage.setAnimation(null);
            loadingAnimation.reset();
            contentView.noDeviceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the popup at 0,0, measures its content and moves it to x = screenWidth - width, where
     * -1 keeps the current size. For example, a 1080 px screen and 400 px content give x = 680, so
     * the popup sits flush with the right edge.
     */
    public void showAtAnchor() {
        super.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        if (isShowing()) {
            getContentView().measure(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int w = getContentView().getMeasuredWidth();
            update(screenWidth - w, 0, -1, -1);
        }

        // If the popup reopens while still searching, the pulse is attached and restarted.
        if (contentView.searchingView.getVisibility() == View.VISIBLE) {
            contentView.searchingImage.setAnimation(loadingAnimation);
            loadingAnimation.start();
        }
    }

    /**
     * The first dismiss while the help view is visible only hides that view. A later dismiss
     * really closes the popup and then calls onDismissed.
     */
    @Override
    public void dismiss() {
        if (contentView.helpContentView.getVisibility() == View.VISIBLE) {
            contentView.helpContentView.setVisibility(View.GONE);
        } else {
            super.dismiss();
            if (callback != null) {
                callback.onDismissed();
            }
        }
    }
}

/*
 * Starts one scroll step of the feeds avatar row by sliding the whole row left.
 * ScrollAnimationListener then advances the carousel.
 */
package com.sysato.kankan.view.detail;

import android.view.animation.TranslateAnimation;

class ScrollStartRunnable implements Runnable {
    final TagUserFeedsView feedsView;

    ScrollStartRunnable(TagUserFeedsView feedsView) {
        this.feedsView = feedsView;
    }

    public void run() {
        // The row moves by one item plus its spacing over 2000 ms. Fill-after holds it there until
        // the listener clears the animation.
        feedsView.scrollAnimation = new TranslateAnimation(0, -(feedsView.itemSize + feedsView.spacing), 0, 0);
        feedsView.scrollAnimation.setFillAfter(true);
        ScrollAnimationListener listener = new ScrollAnimationListener(feedsView, feedsView.row);
        feedsView.scrollAnimation.setAnimationListener(listener);
        feedsView.scrollAnimation.setDuration(2000);
        feedsView.row.startAnimation(feedsView.scrollAnimation);
    }
}

package com.sysato.kankan.view.detail;

import android.view.View;
import android.view.animation.Animation;

/**
 * On scroll end, advances the rotating feed by one user and resets the row for the next step.
 */
class ScrollAnimationListener implements Animation.AnimationListener {
    final TagUserFeedsView feedsView;
    private View targetView;

    public ScrollAnimationListener(TagUserFeedsView feedsView, View target) {
        this.feedsView = feedsView;
        this.targetView = target;
    }

    public void onAnimationEnd(Animation animation) {
        // Ends for animations on other views are ignored.
        if (this.targetView.equals(feedsView.row)) {
            feedsView.row.setAnimation(null);

            // startIndex wraps within count, so with count 3 it runs 0, 1, 2, 0.
            if (feedsView.startIndex == feedsView.count - 1) {
                feedsView.startIndex = 0;
            } else {
                feedsView.startIndex++;
            }

            feedsView.nextAvatar = feedsView.avatars[feedsView.scrollOffset];
            // scrollOffset cycles through 0..4, so avatars must hold at least five entries.
            feedsView.scrollOffset = (feedsView.scrollOffset + 1) % 5;

            // The row is laid out again with the scrolled-out slot parked off the left edge, to
            // slide in at the right end with the next user once the carousel's delay has passed.
            feedsView.row.reversed = true;
            feedsView.row.startAutoSlide();
            feedsView.showNextUser();
            feedsView.row.requestLayout();
        }
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {

    }
}

/*
 * Advances the carousel when a slide ends. It clears the finished view's animation, steps
 * currentIndex modulo five (4 wraps to 0), clears reversed, requests layout and asks the parent to
 * schedule the next scroll.
 */
package com.sysato.kankan.view.detail;

import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {
    final FeedCarouselView owner;

    SlideAnimationListener(FeedCarouselView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.items[owner.currentIndex].setAnimation(null);
        owner.currentIndex = (owner.currentIndex + 1) % 5;

        owner.reversed = false;
        owner.requestLayout();

        if (owner.parent != null) {
            owner.parent.scheduleScroll();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Starts one carousel slide. The view at currentIndex is translated from widthSize + itemWidth +
 * itemSpacing to widthSize + itemSpacing, so it moves left by one item width over two seconds. It
 * keeps its end position afterwards, and the listener advances the carousel when it finishes.
 */
package com.sysato.kankan.view.detail;

import android.view.animation.TranslateAnimation;

class SlideStartRunnable implements Runnable {
    final FeedCarouselView owner;

    SlideStartRunnable(FeedCarouselView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.slideAnimation = new TranslateAnimation(
                owner.widthSize + owner.itemWidth + owner.itemSpacing,
                owner.widthSize + owner.itemSpacing, 0, 0);
        owner.slideAnimation.setFillAfter(true);
        owner.slideAnimation.setAnimationListener(owner.animationListener);
        owner.slideAnimation.setDuration(2000);

        owner.items[owner.currentIndex].startAnimation(owner.slideAnimation);

        owner.invalidate();
    }
}

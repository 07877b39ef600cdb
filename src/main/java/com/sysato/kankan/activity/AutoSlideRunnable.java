package com.sysato.kankan.activity;

/**
 * Moves the banner forward one page when it is not paused; it does not reschedule itself.
 */
class AutoSlideRunnable implements Runnable {
    final HomeActivity activity;

    AutoSlideRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.bannerAdapter.isPaused()) {
           activity.bannerPager.slideTo(
                    (activity.bannerPager.getCurrentItem() + 1), true);
        }
    }

};

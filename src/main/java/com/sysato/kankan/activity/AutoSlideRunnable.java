package com.sysato.kankan.activity;

/**
 * Moves the banner forward one page when it has items; it does not reschedule itself.
 */
class AutoSlideRunnable implements Runnable {
    final HomeActivity activity;

    AutoSlideRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.bannerAdapter.isEmpty()) {
           activity.bannerPager.setCurrentItem(
                    (activity.bannerPager.getCurrentItem() + 1), true);
        }
    }

};

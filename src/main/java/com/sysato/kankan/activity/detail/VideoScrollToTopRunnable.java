/*
 * Smoothly scrolls the detail group's scroll view to the y offset given by detailTagView.getTop().
 * The offset is read when run, so it reflects the layout at that moment.
 */
package com.sysato.kankan.activity.detail;

class VideoScrollToTopRunnable implements Runnable {
    final VideoDetailActivity activity;

    VideoScrollToTopRunnable(VideoDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.detailGroup.scrollView.smoothScrollTo(0,
                activity.detailTagView.getTop());
    }
}

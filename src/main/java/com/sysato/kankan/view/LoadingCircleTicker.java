/*
 * Adds 10 to the circle's rotation every 30 ms and redraws it; removing pending callbacks first
 * keeps only one tick queued.
 */
package com.sysato.kankan.view;

class LoadingCircleTicker implements Runnable {
    final LoadingCircleView circle;

    LoadingCircleTicker(LoadingCircleView view) {
        circle = view;
    }

    public void run() {
        LoadingCircleView view = circle;
        view.rotation = (10 + view.rotation);
        circle.invalidate();
        circle.removeCallbacks(circle.rotateTask);
        circle.postDelayed(circle.rotateTask, 30L);
    }
}

/*
 * Runnable that, when run, makes the activity show its related videos.
 */
package com.sysato.kankan.activity.detail;

class RefreshRunnable implements Runnable {
  
  final VideoDetailActivity activity;
  
  RefreshRunnable(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.showRelatedVideos();
  }
  
}

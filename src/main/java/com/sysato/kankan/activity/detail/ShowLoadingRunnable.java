package com.sysato.kankan.activity.detail;

/**
 * Runs showDoubanReviews(true) when posted, so missing reviews are fetched.
 */
class ShowLoadingRunnable implements Runnable {
  
  final VideoDetailActivity activity;
  
  ShowLoadingRunnable(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.showDoubanReviews(true);
  }
  
}

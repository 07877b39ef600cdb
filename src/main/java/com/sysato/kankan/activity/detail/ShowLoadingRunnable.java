package com.sysato.kankan.activity.detail;

/**
 * Runs showLoading(activity, true) when posted, for example on a delay.
 */
class ShowLoadingRunnable implements Runnable {
  
  final VideoDetailActivity activity;
  
  ShowLoadingRunnable(VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    VideoDetailActivity.showLoading(activity, true);
  }
  
}

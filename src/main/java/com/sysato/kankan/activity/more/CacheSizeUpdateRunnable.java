package com.sysato.kankan.activity.more;

/**
 * Runs on the UI thread after the image cache is cleared.
 */
class CacheSizeUpdateRunnable implements Runnable {
  final ClearCacheCallback callback;

  CacheSizeUpdateRunnable(ClearCacheCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    // Hide the progress first, then show the recomputed size.
    callback.listener.activity.hideDialog();
    callback.listener.activity.picSetting.arrowNum.setText(callback.listener.activity.getCacheSize());
  }
}

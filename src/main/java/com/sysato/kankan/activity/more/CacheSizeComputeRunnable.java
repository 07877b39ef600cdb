/*
 * Computes the cache size text on whatever thread runs it, then posts the text to the UI thread
 * for display.
 */
package com.sysato.kankan.activity.more;

class CacheSizeComputeRunnable implements Runnable {
  final MoreSystemSettingActivity activity;

  CacheSizeComputeRunnable(MoreSystemSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    String text = activity.getCacheSize();
    activity.runOnUiThread(new SetCacheSizeTextRunnable(this, text));
  }
}

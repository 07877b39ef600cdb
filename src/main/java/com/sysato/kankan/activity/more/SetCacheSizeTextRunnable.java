/*
 * Writes precomputed cache size text into the image row. CacheSizeComputeRunnable queues it onto
 * the UI thread.
 */
package com.sysato.kankan.activity.more;

class SetCacheSizeTextRunnable implements Runnable {
  final CacheSizeComputeRunnable callback;
  final String text;

  SetCacheSizeTextRunnable(CacheSizeComputeRunnable callback, String text) {
    this.callback = callback;
    this.text = text;
  }

  @Override
  public void run() {
    callback.activity.picSetting.arrowNum.setText(text);
  }
}

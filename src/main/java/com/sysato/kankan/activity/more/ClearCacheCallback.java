/*
 * Image-loader cleanup callback. When cleaning finishes, it moves the size refresh onto the UI
 * thread, where views may be touched.
 */
package com.sysato.kankan.activity.more;

import com.bravovio.imageloader.CleanCallback;

class ClearCacheCallback implements CleanCallback {
  final ClearCacheListener listener;

  ClearCacheCallback(ClearCacheListener listener) {
    this.listener = listener;
  }

  @Override
  public void onDone() {
    listener.activity.runOnUiThread(new CacheSizeUpdateRunnable(this));
  }
}

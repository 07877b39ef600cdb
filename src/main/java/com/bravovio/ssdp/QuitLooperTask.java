/*
 * Stops the looper of whichever thread runs it, which ends that thread's loop.
 */
package com.bravovio.ssdp;

import android.os.Looper;

final class QuitLooperTask implements Runnable {
  public void run() {
    Looper.myLooper().quit();
  }
}

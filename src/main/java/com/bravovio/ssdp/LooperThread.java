/*
 * Gives the service its own looper and handler, starts the broadcast and expiry loops if an
 * announcement is set, then loops forever.
 */
package com.bravovio.ssdp;

import android.os.Looper;

class LooperThread extends Thread {
  public void run() {
    Looper.prepare();

    SsdpService.handler = new SendHandler();

    if (SsdpService.broadcastMessage != null) {
      SsdpService.handler.postDelayed(SsdpService.broadcastTask, 500);
      SsdpService.handler.postDelayed(SsdpService.cleanupTask, 500);
    }

    Looper.loop();
  }
}

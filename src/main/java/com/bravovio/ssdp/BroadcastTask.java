/*
 * Announces this device to the multicast group: while the channel is active and an announcement is
 * set, it sends it and reposts itself every 500 ms.
 */
package com.bravovio.ssdp;

final class BroadcastTask implements Runnable {
  public void run() {
    if (SsdpService.multicast != null &&
        SsdpService.multicast.isActive()) {
      if (SsdpService.broadcastMessage != null) {
        SsdpService.multicast.sendToGroup(SsdpService.broadcastMessage);

        if (SsdpService.handler != null) {
          SsdpService.handler.removeCallbacks(SsdpService.broadcastTask);
          SsdpService.handler.postDelayed(SsdpService.broadcastTask, 500);
        }
      }
    }
  }
}

/*
 * Runs every 500 ms on the handler thread while the channel is active. Each run drops devices not
 * heard from for over 60 seconds, reports and removes pending commands past their expiry, and
 * resends the rest. Once the channel is inactive it returns without reposting, so the loop stops.
 */
package com.bravovio.ssdp;

import java.util.Iterator;
import java.util.Map;

final class ExpiryTask implements Runnable {
  public void run() {
    if (SsdpService.multicast == null ||
        !SsdpService.multicast.isActive()) {
      return;
    }

    int now = (int)(System.currentTimeMillis() / 1000);
    boolean removed = false;

    // Removing through the iterator keeps the walk valid, and the listener is told only once,
    // after the sweep, if anything was removed.
    synchronized (SsdpService.devices) {
      for (Iterator iter =
             SsdpService.devices.entrySet().iterator();
           iter.hasNext(); ) {

        Map.Entry entry = (Map.Entry)iter.next();
        Device device = (Device)entry.getValue();
        // Example: with lastSeen 1000 the device survives up to now 1060 and is removed at 1061.
        int t = device.lastSeen + 60;
        if (t < now) {
          removed = true;
          iter.remove();
        }
      }

      if (removed &&
          SsdpService.listener != null) {
        SsdpService.listener.onDevicesChanged();
      }
    }

    synchronized (SsdpService.pendingCommands) {
      PendingCommand pending;

      for (Iterator iter =
             SsdpService.pendingCommands.iterator();
           iter.hasNext(); ) {

        pending = (PendingCommand) iter.next();

        if (pending.expireTime < now) {
          if (SsdpService.listener != null &&
              pending.command != null) {
            SsdpService.listener.onCommandTimeout(pending.command);
          }

          iter.remove();
        } else if (pending.device.responded) {
          SsdpService.multicast.sendTo(
            pending.device.ip, pending.message);
        } else {
          // Device has not answered the reset yet: only resend
          // entries that carry no command.
          if (pending.command == null) {
            SsdpService.multicast.sendTo(
              pending.device.ip, pending.message);
          }
        }
      }
    }

    if (SsdpService.handler != null) {
      SsdpService.handler.removeCallbacks(SsdpService.cleanupTask);
      SsdpService.handler.postDelayed(SsdpService.cleanupTask, 500);
    }
  }
}

/*
 * Runs on the looper thread and performs queued sends. A message with what 0 carries an
 * OutgoingMessage, which goes to its resolved address if set and otherwise to its host string. The
 * message object is then returned to the pool.
 */
package com.bravovio.ssdp;

import android.os.Handler;
import android.os.Message;

class SendHandler extends Handler {
  public void handleMessage(Message m) {
    switch (m.what) {
      case 0:
        if (SsdpService.multicast == null) {
          return;
        }

        OutgoingMessage msg = (OutgoingMessage)m.obj;

        if (msg != null) {
          if (msg.address != null) {
            SsdpService.multicast.sendToAddress(
              msg.address, msg.message);
          } else {
            SsdpService.multicast.sendTo(
              msg.targetAddress, msg.message);
          }

          msg.recycle();
        }

        break;
    }
  }
}

/*
 * Blocking receive loop for a MulticastChannel that passes each datagram to the channel's listener
 * as text. It stops once the socket is gone or the group has been left.
 */
package com.bravovio.ssdp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

class ReceiveTask implements Runnable {
  final MulticastChannel channel;

  ReceiveTask(MulticastChannel channel) {
    this.channel = channel;
  }

  public void run() {
    byte[] data = new byte[1024];

    while (channel.socket != null && channel.joined) {
      DatagramPacket msg = new DatagramPacket(data, data.length);
      // Zeroing clears bytes left by a longer earlier packet, because the whole 1024-byte buffer
      // is turned into text.
      Arrays.fill(data, (byte) 0x0);

      if (channel.socket == null) {
        return;
      }

      try {
        channel.socket.receive(msg);
      } catch (SocketTimeoutException ex) {
        continue;
      } catch (IOException ex) {
        continue;
      }

      if (channel.listener != null) {
        channel.listener.onMessage(msg.getAddress(), new String(data));
      }
    }
  }
}

/*
 * Forwards every received datagram to SsdpService.handleIncoming on the receive thread.
 */
package com.bravovio.ssdp;

import java.net.InetAddress;

final class ServiceMessageListener implements MessageListener {
  public void onMessage(InetAddress address, String data) {
    SsdpService.handleIncoming(address, data);
  }
}

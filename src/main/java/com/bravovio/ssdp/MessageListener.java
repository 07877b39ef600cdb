/*
 * Receives each datagram's sender address and its payload decoded as text.
 */
package com.bravovio.ssdp;

import java.net.InetAddress;

public interface MessageListener {
  public void onMessage(InetAddress address, String message);
}

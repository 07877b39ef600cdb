/*
 * Pooled send request that carries either a host string or a resolved address, plus the text.
 * obtain reuses an instance from SsdpService's linked free list under poolLock. recycle clears the
 * instance and pushes it back while fewer than 50 are pooled.
 */
package com.bravovio.ssdp;

import java.net.InetAddress;

class OutgoingMessage {
  String targetAddress;
  InetAddress address;
  String message;
  OutgoingMessage nextInPool;

  private OutgoingMessage() {
  }

  public static OutgoingMessage obtain() {
    OutgoingMessage r;

    synchronized (SsdpService.poolLock) {
      if (SsdpService.pool != null) {
        r = SsdpService.pool;

        // Pops the list head; clearing nextInPool detaches it from the remaining chain.
        SsdpService.pool = r.nextInPool;
        r.nextInPool = null;
        SsdpService.poolSize--;

        return r;
      }
    }

    return new OutgoingMessage();
  }

  public static OutgoingMessage obtain(String address, String message) {
    OutgoingMessage r = obtain();

    r.targetAddress = address;
    r.message = message;

    return r;
  }

  public static OutgoingMessage obtain(InetAddress address, String message) {
    OutgoingMessage r = obtain();

    r.address = address;
    r.message = message;

    return r;
  }

  public void recycle() {
    targetAddress = null;
    address = null;
    message = null;

    synchronized (SsdpService.poolLock) {
      // At 50 pooled objects the instance is simply left for garbage collection.
      if (SsdpService.poolSize < 50) {
        nextInPool = SsdpService.pool;
        SsdpService.pool = this;
        SsdpService.poolSize++;
      }
    }
  }
}

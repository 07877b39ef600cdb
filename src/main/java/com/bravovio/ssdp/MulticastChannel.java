/*
 * Wraps one multicast socket joined to a group with time-to-live 1, which keeps packets on the
 * local network segment. The constructor joins at once. startReceiving, or a join that succeeds
 * after a listener is set, starts a ReceiveTask thread that reads until close clears the socket
 * and the joined flag. Every send path ends in sendPacket, which silently drops the message when
 * there is no socket or the send fails.
 */
package com.bravovio.ssdp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

class MulticastChannel {
  MulticastSocket socket;
  MessageListener listener;
  private String groupAddress;
  private InetAddress group;
  private int port;
  boolean joined;
  /**
   * One runnable is shared by every receive thread this channel starts.
   */
  private Runnable receiveTask = new ReceiveTask(this);

  public MulticastChannel(String groupAddress, int port) {
    this.groupAddress = groupAddress;
    this.port = port;
    this.joined = false;

    join();
  }

  public void close() {
    if (socket != null) {
      // Clearing joined and closing the socket end the receive loop: a blocked receive fails, and
      // then the loop condition fails.
      joined = false;
      listener = null;

      try {
        socket.leaveGroup(group);
      } catch (IOException ex) {
      }

      socket.close();
      socket = null;
    }
  }

  public void startReceiving(MessageListener listener) {
    this.listener = listener;
    // If the constructor's join failed there is no socket, so no thread starts here; a later
    // successful join starts it instead.
    if (this.socket != null && this.listener != null) {
      new Thread(this.receiveTask).start();
    }
  }

  public void sendToGroup(String message) {
    if (joined) {
      sendPacket(group, port, message);
    }
  }

  public void sendTo(String address, int port, String message) {
    // A null address means the group, and only while joined.
    if (address == null) {
      if (joined) {
        sendPacket(group, port, message);
      }
    } else {
      InetAddress a = null;
      try {
        a = InetAddress.getByName(address);
      } catch (IOException ex) {
      }

      // If the name does not resolve, a stays null and sendPacket falls back to the group address.
      sendPacket(a, port, message);
    }
  }

  public void sendTo(String address, String message) {
    sendTo(address, port, message);
  }

  public void sendToAddress(InetAddress address, String message) {
    sendPacket(address, port, message);
  }

  public void sendPacket(InetAddress address, int port, String data) {
    if (socket == null || data == null) {
      return;
    }

    if (address == null) {
      if (joined) {
        address = group;
      } else {
        return;
      }
    }

    try {
      // Encodes with the platform default charset.
      byte[] bytes = data.getBytes();
      DatagramPacket msg =
        new DatagramPacket(
          bytes, bytes.length,
          address, port);
      socket.send(msg);
    } catch (SocketException ex) {
    } catch (IOException ex) {
    }
  }

  public boolean isActive() {
    return socket != null && joined;
  }

  public void join() {
    if (group == null) {
      try {
        group = InetAddress.getByName(groupAddress);
      } catch (IOException ex) {
        group = null;
        return;
      }
    }
	
    if (socket == null) {
      try {
        socket = new MulticastSocket(port);
        socket.setTimeToLive(1);
      } catch (IOException ex) {
        socket = null;
        return;
      }
    }

    if (!joined) {
      try {
        socket.joinGroup(group);
        joined = true;

        if (this.listener != null) {
          // Start receiving if a listener is already set
          new Thread(this.receiveTask).start();
        }
      } catch (IOException ex) {
        // On failure the socket reference is dropped, so isActive stays false and a later join
        // call builds a new socket.
        if (socket != null) {
          try {
            socket.leaveGroup(group);
          } catch (IOException ex2) {
          }
        }

        socket = null;
        joined = false;
      }
    }
  }
}

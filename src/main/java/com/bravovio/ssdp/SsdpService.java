/*
 * Static discovery and command service over one multicast channel. start builds the announcement,
 * joins the group, starts a receive thread, and starts a looper thread whose handler performs
 * every send and runs the broadcast and expiry loops. handleIncoming carries out the exchange:
 * broadcast-response packets register peers, and each new peer gets a reset. A peer receives
 * commands only after its reset-response, and each command is numbered with n and acknowledged by
 * a command-response. All state is static, so there is one service per process.
 */
package com.bravovio.ssdp;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SsdpService {
  /**
   * Map from peer udid to Device, changed by handleIncoming on the receive thread and by
   * ExpiryTask under this map's monitor.
   */
  static final HashMap devices = new HashMap();
  /**
   * PendingCommand entries in send order, so sequence numbers ascend; the command-response loop
   * relies on that order to stop early.
   */
  static final ArrayList pendingCommands = new ArrayList();

  /**
   * Highest command number already handled from lastCommandUdid; -1 accepts any number and is set
   * again when that peer sends a reset.
   */
  private static int lastCommandNumber = -1;
  /**
   * Next outgoing sequence number, starting at 1 and shared by all peers.
   */
  private static int sequence = 1;
  private static WifiManager.MulticastLock multicastLock;
  private static String localAddress;

  private static String udid;
  private static String deviceName;
  private static String version;
  private static String accessToken;
  private static String responseMessage;
  private static String lastCommandUdid;

  /**
   * Number of acquireLock calls not yet matched by releaseLock.
   */
  private static int lockCount;
  static DeviceListener listener;

  static MulticastChannel multicast;
  static Handler handler;

  static String broadcastMessage;

  static OutgoingMessage pool;

  private static MessageListener receiver = new ServiceMessageListener();

  /**
   * Guards pool and poolSize, which OutgoingMessage touches from several threads.
   */
  static final Object poolLock = new Object();
  static int poolSize = 0;

  static Runnable broadcastTask = new BroadcastTask();
  static Runnable cleanupTask = new ExpiryTask();

  private static Runnable quitTask = new QuitLooperTask();

  /**
   * Shuts down the channel and looper, then forgets all peers and pending commands.
   */
  public static void stop() {
    SsdpService.shutdown();

    devices.clear();
    pendingCommands.clear();
  }

  private static void acquireLock(Context context) {
    // The first call creates and acquires the Wi-Fi multicast lock, which Android needs before the
    // device receives multicast packets; later calls only add to the count.
    if (multicastLock == null) {
      WifiManager wifi = (WifiManager)
        context.getSystemService(Context.WIFI_SERVICE);

      multicastLock = wifi.createMulticastLock("tcssdp.socket");
      multicastLock.acquire();
      lockCount = 0;
    }

    lockCount++;
  }

  private static void startService(
    Context context,
    DeviceListener listener) {

    // Tears down any earlier channel and looper first, so start can be called again.
    SsdpService.shutdown();

    acquireLock(context);

    SsdpService.listener = listener;
    // The group and port can be set (ssdp.group, ssdp.port), e.g. to keep test runs apart.
    multicast = new MulticastChannel(System.getProperty("ssdp.group", "239.233.233.250"),
      Integer.getInteger("ssdp.port", 8013));
    // The channel already tried to join in its constructor; if that failed, no receive thread
    // starts.
    multicast.startReceiving(receiver);

    // The looper thread sets handler asynchronously, so just after start returns handler may still
    // be null and sendCommand returns without sending.
    new LooperThread().start();
  }

  public static void start(
      Context context,
      String udid,
      String deviceName,
      String version,
      String accessToken,
      DeviceListener listener) {

    SsdpService.localAddress = getLocalAddress();
    SsdpService.udid = udid;
    SsdpService.deviceName = deviceName;
    SsdpService.version = version;
    SsdpService.accessToken = accessToken;
    // Announcement that BroadcastTask sends to the group; its presence also decides whether
    // LooperThread starts the loops.
    SsdpService.broadcastMessage =
      String.format(
        "{\"type\":\"broadcast\",\"version\":\"%s\",\"name\":\"%s\",\"udid\":\"%s\"}",
        SsdpService.version,
        SsdpService.deviceName,
        SsdpService.udid);

    // If set, it is the response sent to other devices
    // when they broadcast their availability.
    SsdpService.responseMessage = null;

    startService(context, listener);
  }

  public static void sendCommand(Device device, String command) {
    if (multicast == null || handler == null || device == null || command == null) {
      return;
    }

    PendingCommand pending = new PendingCommand();

    pending.device = device;
    pending.command = command;
    // Numbers rise by one per call across all peers, for example 1, 2, 3. A command-response
    // carrying n drops every pending entry up to n.
    pending.sequence = sequence++;
    // Ten seconds from now; ExpiryTask reports a timeout once this second has passed.
    pending.expireTime =
      (((int)(System.currentTimeMillis() / 1000)) +
        10);

    // Until the peer has confirmed a reset, the message sent is a reset rather than the command;
    // the entry still keeps the command for ack and timeout reporting.
    if (device.responded) {
      if (TextUtils.isEmpty(accessToken)) {
        // command is inserted as a raw JSON value, so the caller must pass valid JSON text such as
        // an object or a quoted string.
        pending.message =
          String.format(
            "{\"type\":\"command\",\"version\":\"%s\",\"name\":\"%s\",\"udid\":\"%s\",\"n\":%d,"
              + "\"command\":%s,"
              + "\"to\":\"%s\",\"from\":\"%s\"}",
            SsdpService.version,
            SsdpService.deviceName,
            SsdpService.udid,
            pending.sequence,
            command,
            device.udid,
            SsdpService.udid);
      } else {
        // Same message with the access token added.
        pending.message =
          String.format(
            "{\"type\":\"command\",\"access_token\":\"%s\",\"version\":\"%s\",\"name\":\"%s\",\"udid\":\"%s\",\"n\":%d,"
              + "\"command\":%s,"
              + "\"to\":\"%s\",\"from\":\"%s\"}",
            SsdpService.accessToken,
            SsdpService.version,
            SsdpService.deviceName,
            SsdpService.udid,
            pending.sequence,
            command,
            device.udid,
            SsdpService.udid);
      }
    } else {
      pending.message =
        String.format(
          "{\"type\":\"reset\",\"version\":\"%s\",\"name\":\"%s\",\"udid\":\"%s\",\"to\":\"%s\"}",
          SsdpService.version,
          SsdpService.deviceName,
          SsdpService.udid,
          device.udid);
    }

    // Queued to the handler so that all sends happen on the looper thread.
    Message msg = handler.obtainMessage(0);
    msg.obj = OutgoingMessage.obtain(device.ip, pending.message);
    handler.sendMessage(msg);

    // Taken under the same lock that ExpiryTask and command-response handling use.
    synchronized (pendingCommands) {
      pendingCommands.add(pending);
    }
  }

  /**
   * Restarts the announcement loop at once and the expiry loop after 500 ms; removing callbacks
   * first prevents two copies of either loop.
   */
  public static void scheduleBroadcast() {
    if (handler != null && broadcastMessage != null) {
      handler.removeCallbacks(broadcastTask);
      handler.post(broadcastTask);

      handler.removeCallbacks(cleanupTask);
      handler.postDelayed(cleanupTask, 500);
    }
  }

  static void handleIncoming(InetAddress address, String data) {
    JSONObject obj = null;

    try {
      // Malformed text leaves obj null, and the packet is dropped.
      obj = new JSONObject(data);
    } catch (JSONException ex) {
    }

    if (obj == null) {
      return;
    }

    String deviceUdid = obj.optString("udid");
    // Drops our own packets, which come back because this socket also listens on the group.
    if (deviceUdid == null || deviceUdid.equals(SsdpService.udid)) {
      // Ignore messages from ourself
      return;
    }

    String type = obj.optString("type");

    // Another device's announcement is answered only when responseMessage is set, and start leaves
    // it null.
    if ("broadcast".equals(type)) {
      if (SsdpService.responseMessage != null) {
        Message msg = handler.obtainMessage(0);
        msg.obj = OutgoingMessage.obtain(address, responseMessage);
        handler.sendMessage(msg);
      }
    } else if ("broadcast-response".equals(type)) {
      // Address and port come from the packet's JSON fields, not from the sender address.
      Device device = new Device(obj);
      if (device.udid == null) {
        return;
      }

      // Known peer: refreshing lastSeen keeps it from being expired.
      Device d = (Device) devices.get(device.udid);
      if (d != null) {
        d.ip = device.ip;
        d.port = device.port;
        d.name = device.name;
        d.lastSeen = ((int) (System.currentTimeMillis() / 1000));
      } else {
        // New device: send it a reset before adding it.
        String msg =
          String.format(
            "{\"type\":\"reset\",\"version\":\"%s\",\"name\":\"%s\",\"udid\":\"%s\",\"to\":\"%s\"}",
            SsdpService.version,
            SsdpService.deviceName,
            SsdpService.udid,
            deviceUdid);

        Message m = handler.obtainMessage(0);
        m.obj = OutgoingMessage.obtain(address, msg);
        handler.sendMessage(m);

        // responded stays false until this peer's reset-response arrives, so sendCommand sends it
        // resets until then.
        devices.put(device.udid, device);

        // The listener is called on the receive thread.
        if (listener != null) {
          listener.onDevicesChanged();
        }
      }
    } else if ("reset".equals(type)) {
      String to = obj.optString("to");
      if (to == null || !to.equals(SsdpService.udid)) {
        return;
      }

      String msg =
        String.format(
          "{\"type\":\"reset-response\",\"version\":\"%s\",\"name\":\"%s\",\"udid\":\"%s\",\"to\":\"%s\"}",
          SsdpService.version,
          SsdpService.deviceName,
          SsdpService.udid,
          deviceUdid);

      Message m = handler.obtainMessage(0);
      m.obj = OutgoingMessage.obtain(address, msg);
      handler.sendMessage(m);

      // A reset from the peer whose commands were last handled restarts its numbering, so its next
      // command is accepted whatever its n.
      if (lastCommandUdid != null &&
          lastCommandUdid.equals(deviceUdid)) {
        lastCommandNumber = -1;
      }
    } else if ("reset-response".equals(type)) {
      String to = obj.optString("to");
      if (to == null || !to.equals(SsdpService.udid)) {
        return;
      }

      Device device = (Device) SsdpService.devices.get(deviceUdid);
      if (device != null) {
        // Marks the peer as ready, so later sendCommand calls send the actual command.
        device.responded = true;
      }
    } else if ("command".equals(type)) {
      String to = obj.optString("to");
      if (to == null || !to.equals(SsdpService.udid)) {
        return;
      }

      // A missing n reads as 0.
      int num = obj.optInt("n");
      String msg =
          String.format(
          "{\"type\":\"command-response\",\"version\":\"%s\",\"name\":\"%s\",\"udid\":\"%s\",\"n\":%d,\"to\":\"%s\"}",
          SsdpService.version,
          SsdpService.deviceName,
          SsdpService.udid,
          num,
          deviceUdid);

      // The ack is sent even for repeats, so a sender whose first ack was lost still removes its
      // pending entry.
      Message m = handler.obtainMessage(0);
      m.obj = OutgoingMessage.obtain(address, msg);
      handler.sendMessage(m);

      // Example: after handling n 5 from peer A, a repeated 5 or an older 3 is acked but not
      // delivered, while 6 is delivered.
      if (lastCommandUdid != null &&
          lastCommandUdid.equals(deviceUdid) &&
          num <= lastCommandNumber) {
        // Already handled this command from the same sender.
        return;
      }

      lastCommandNumber = num;
      lastCommandUdid = deviceUdid;

      msg = obj.optString("command");
      // The sender id is read from udid, falling back to from.
      String from = obj.optString("udid");
      if (TextUtils.isEmpty(from)) {
        from = obj.optString("from");
      }

      String token = obj.optString("access_token");

      if (listener != null) {
        listener.onCommand(from, token, msg);
      }
    } else if ("command-response".equals(type)) {
      String to = obj.optString("to");
      if (to == null || !to.equals(SsdpService.udid)) {
        return;
      }

      // Example: with pending sequences 3, 4 and 7 and n 4, entry 3 is dropped silently, 4 is
      // acked and dropped, and the loop stops at 7.
      int num = obj.optInt("n");
      synchronized (pendingCommands) {
        for (Iterator iter = pendingCommands.iterator(); iter.hasNext(); ) {
          PendingCommand pending = (PendingCommand) iter.next();
          if (pending.sequence > num) {
            break;
          } else if (pending.sequence == num) {
            if (listener != null && pending.command != null) {
              listener.onCommandAcked(pending.command);
            }
          }
          // Pending commands up to the acknowledged number are dropped.
          iter.remove();
        }
      }
    }
  }

  /**
   * Stops announcements only; the expiry loop keeps running.
   */
  public static void stopBroadcast() {
    if (handler != null) {
      handler.removeCallbacks(broadcastTask);
    }
  }

  /**
   * Snapshot array of current devices, in the map's unspecified order.
   */
  public static Device[] getDevices() {
    Device[] r = new Device[SsdpService.devices.size()];

    if (r.length > 0) {
      SsdpService.devices.values().toArray(r);
    }

    return r;
  }

  /**
   * The quit task runs on the looper thread after messages already queued and ends LooperThread.
   * handler is cleared at once so that no new work is queued, and releasing the lock pairs with
   * acquireLock in startService.
   */
  private static void shutdown() {
    if (handler != null) {
      handler.post(quitTask);
      handler = null;
    }

    if (multicast != null) {
      multicast.close();
      multicast = null;

      releaseLock();
    }
  }

  /**
   * Returns the first non-loopback IPv4 address found on any interface, or the initial value if
   * none is found or listing fails.
   */
  private static String getLocalAddress() {
    String address = "";
    try {
      for (Enumeration en = NetworkInterface.getNetworkInterfaces();
           en.hasMoreElements(); ) {
        for (Enumeration e= ((NetworkInterface)en.nextElement()).getInetAddresses();
             e.hasMoreElements(); ) {
          InetAddress addr = (InetAddress) e.nextElement();
          if (!addr.isLoopbackAddress() &&
              addr instanceof Inet4Address) {
            return addr.getHostAddress();
          }
        }
      }
    } catch (SocketException ex) {
    }

    return address;
  }

  /**
   * The Wi-Fi lock is released only when the count drops to zero.
   */
  private static void releaseLock() {
    if (multicastLock != null) {
      lockCount--;

      if (lockCount == 0) {
        multicastLock.release();
        multicastLock = null;
      }
    }
  }
}

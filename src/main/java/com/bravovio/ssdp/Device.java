/*
 * Holds a discovered peer's name, id and address, filled from a received JSON object.
 */
package com.bravovio.ssdp;

import org.json.JSONObject;

public class Device {
  String name;
  String udid;
  String ip;
  int port;
  int lastSeen;
  boolean responded;

  Device() {
  }

  Device(JSONObject device) {
    if (device != null) {
      name = device.optString("name");
      udid = device.optString("udid");
      ip = device.optString("ip");
      port = device.optInt("port");
    }

    // Seconds since the epoch; ExpiryTask drops the device about 60 seconds after this.
    lastSeen = ((int) (System.currentTimeMillis() / 1000));
    responded = false;
  }

  public String getName() {
    return name;
  }
}

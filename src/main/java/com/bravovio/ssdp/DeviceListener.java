/*
 * Callbacks through which SsdpService reports device-list changes and the fate of sent commands.
 */
package com.bravovio.ssdp;

public interface DeviceListener {
  void onDevicesChanged();
  void onCommand(String deviceUdid, String token, String command);
  void onCommandAcked(String command);
  void onCommandTimeout(String command);
}

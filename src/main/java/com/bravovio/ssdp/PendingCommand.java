/*
 * One sent message awaiting acknowledgement, with its sequence number and expiry second.
 */
package com.bravovio.ssdp;

class PendingCommand {
  Device device;
  String command;
  int sequence;

  String message;
  int expireTime;
}

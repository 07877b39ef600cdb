/*
 * Shortcut that returns the JSON text of a play request for the given values.
 */
package com.bravovio.ssdp;

public class PlayUtils {
  public static String buildPlayMessage(
    int id,
    int subId,
    int offset,
    String source,
    int definition) {

    return new PlayRequest(id, subId, offset, source, definition).toJson();
  }
}

/*
 * Describes a request to play a video and renders it as a JSON object string of type play. The id
 * goes to video_id and subId to episode_id, and offset, source and definition are written under
 * their own names.
 */
package com.bravovio.ssdp;

public class PlayRequest extends Request {
  public int episodeId;
  public int videoId;
  public int offset;
  public String source;
  public int definition;

  PlayRequest(int id, int subId, int offset, String source, int definition) {
    this.videoId = id;
    this.episodeId = subId;
    this.offset = offset;
    this.source = source;
    this.definition = definition;
  }

  public String toJson() {
    return String.format(
      "{\"type\":\"play\", \"video_id\":%d, \"episode_id\":%d, \"offset\":%d, \"source\":\"%s\", \"definition\":%d}",
      this.videoId,
      this.episodeId,
      this.offset,
      this.source,
      this.definition);
  }
}

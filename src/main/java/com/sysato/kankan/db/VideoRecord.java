/*
 * Holds a video record, as returned for subscriptions, with play count and deleted and updated
 * flags. The constructor sets id and episode to -1 and status to 0.
 */
package com.sysato.kankan.db;

public class VideoRecord {
    public String videoType;

    public int videoId;

    public String imageUrl;

    public String title;

    public int episode;

    public int status;

    public String episodeTitle;

    public int playCount;

    public boolean deleted;

    public boolean updated;

    public long timestamp;

    public VideoRecord() {
        videoId = -1;
        episode = -1;
        status = 0;
        timestamp = 0;
        deleted = false;
        playCount = 0;
        imageUrl = null;
        title = null;
        episodeTitle = null;
    }
}

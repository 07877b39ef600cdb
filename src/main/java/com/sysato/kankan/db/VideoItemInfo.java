/*
 * Holds one played or downloaded episode's display and progress fields. The constructor sets id,
 * episode and status to -1 to mark them unknown.
 */
package com.sysato.kankan.db;

public class VideoItemInfo {
	public String videoType;

	public int videoId;

	public String imageUrl;

	public String title;

	public int episode;

	public String episodeTitle;

	public String localPath;

	public String sourceImage;

	public int status;

	public int lastPathIndex;

	public int finishBlock;

	public long lastPlayDate;

	public VideoItemInfo() {
		videoId = -1;
		episode = -1;
		status = -1;
		lastPlayDate = 0;
		lastPathIndex = 0;
		finishBlock = 0;
		imageUrl = null;
		title = null;
		episodeTitle = null;
	}
}

/*
 * Pairs a cached VideoInfo with the second, as an int, when it was last stored.
 */
package com.sysato.kankan.cache;

import com.sysato.kankan.service.types.VideoInfo;

class VideoInfoCacheEntry {
	public int timestamp;
	public VideoInfo video;
}

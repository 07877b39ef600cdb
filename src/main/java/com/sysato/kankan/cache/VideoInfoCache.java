/*
 * Keeps single VideoInfo objects by video id for one hour, timestamped in whole seconds. getVideo
 * returns an entry only while its timestamp is within 3600 seconds of now and removes it
 * otherwise. putVideo merges into an existing entry's video and refreshes the timestamp.
 */
package com.sysato.kankan.cache;

import android.util.SparseArray;

import com.sysato.kankan.service.types.VideoInfo;

public class VideoInfoCache {
	private static SparseArray cache = new SparseArray();

	public static VideoInfo getVideo(int videoId) {
		VideoInfoCacheEntry videoCacheEntry = (VideoInfoCacheEntry) cache
				.get(videoId);
		if (videoCacheEntry != null) {
			int now = (int) (System.currentTimeMillis() / 1000);
			// An entry stored at second 1000 is returned up to second 4599 and removed at 4600.
			if (videoCacheEntry.timestamp > now - 3600) {
				return videoCacheEntry.video;
			} else {
				cache.remove(videoId);
			}
		}

		return null;
	}

	public static void clear() {
		cache.clear();
	}

	public static void putVideo(VideoInfo videoInfo) {
		if (videoInfo != null) {
			VideoInfoCacheEntry videoCacheEntry = (VideoInfoCacheEntry) cache
					.get(videoInfo.id);
			if (videoCacheEntry == null) {
				videoCacheEntry = new VideoInfoCacheEntry();
				videoCacheEntry.video = videoInfo;
				cache.put(videoInfo.id, videoCacheEntry);
			} else {
				videoCacheEntry.video.merge(videoInfo);
			}
			videoCacheEntry.timestamp = (int) (System.currentTimeMillis() / 1000);
		}
	}
	
	public static boolean isEmpty() {
		return cache.size() == 0;
	}
}

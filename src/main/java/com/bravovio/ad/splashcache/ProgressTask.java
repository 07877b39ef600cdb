/*
 * Every second while the player exists and totalDuration is positive, compares the played position
 * with the previous one and fires quartile tracking (types 1, 2 and 3). Once the player is null or
 * the duration is not positive, the task stops reposting itself.
 */
package com.bravovio.ad.splashcache;

import com.bravovio.ad.AdTracking;

/**
 * 定时进度更新任务
 */
class ProgressTask implements Runnable {

	final VideoAd view;

	ProgressTask(VideoAd view) {
		this.view = view;
	}

	public void run() {
		if (view.mediaPlayer != null) {
			if (view.totalDuration > 0) {
				if (view.isPlaying) {
					int position = view.playedBase + view.mediaPlayer.getCurrentPosition() / 1000;
					// Thresholds use integer division, e.g. totalDuration 30 gives 7, 15 and 22
					// seconds.
					if (VideoAd.crossesThreshold(view.lastPosition, position, view.totalDuration / 4)) {
						AdTracking.trackUrls(view.getTrackingUrls(1)); // 播放第一个1/4
					}
					if (VideoAd.crossesThreshold(view.lastPosition, position, view.totalDuration / 2)) {
						AdTracking.trackUrls(view.getTrackingUrls(2)); // 播放到中点
					}
					if (VideoAd.crossesThreshold(view.lastPosition, position, view.totalDuration * 3 / 4)) {
						AdTracking.trackUrls(view.getTrackingUrls(3)); // 播放到第三个1/4
					}
					// Updated only while playing, so the next check compares against the last
					// position seen during playback.
					view.lastPosition = position;
				}
				// loop
				view.postDelayed(this, 1000);
			}
		}
	}
	
}

/*
 * Ends a finished playback. It reports completion with the played time and the tracking URLs of
 * type 4, marks the ad as shown with 3 and notifies the listener through onAdPause. It then
 * records stat 8 and resets the view.
 */
package com.bravovio.ad.splashcache;

import com.bravovio.ad.AdManager;
import com.bravovio.ad.AdTracking;

class FinishTask implements Runnable {

	final VideoAd view;

	FinishTask(VideoAd view) {
		this.view = view;
	}

	public void run() {
		if (view.adResult != null) {
			AdTracking.trackCompletedAt(view.getContext(), view.adType, view.adResult.adId, view.getPlayedTime());
			AdTracking.trackUrls(view.getTrackingUrls(4));
		}
		
		AdManager.markAdShown(view.getContext(), 3);
		if (view.adListener != null) {
			view.adListener.onAdPause(view.slotId);
		}
		view.recordStat(8);
		
		view.reset();		
	}
}

/*
 * Records the impression once. While adLoaded is false it sets the flag, fires the impression and
 * extra tracking URLs, calls onAdComplete with 0, records stat 5 and resets the view. Later runs
 * do nothing until adLoaded is false again.
 */
package com.bravovio.ad.splashcache;

import com.bravovio.ad.AdTracking;

class ImpressionTask implements Runnable {
	final VideoAd view;
	
	ImpressionTask(VideoAd view) {
		this.view = view;
	}

	public void run() {
		if (!view.adLoaded) {
			view.adLoaded = true;
			
			if (view.adResult != null) {
				AdTracking.trackUrls(view.adResult.trackingUrls);
				AdTracking.trackUrls(view.adResult.extraTrackingUrls);
			}
			if (view.adListener != null) {
				view.adListener.onAdComplete(view.slotId, 0);
			}
			view.recordStat(5);
			
			view.reset();		
		}
	}
}

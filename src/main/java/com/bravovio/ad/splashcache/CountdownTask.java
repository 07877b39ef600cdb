/*
 * Runs once a second on a VideoAd to refresh the remaining-time text and decide when the skip
 * control becomes active. It always reposts itself, even when the view is not playing, so it keeps
 * running until removed from the view's queue.
 */
package com.bravovio.ad.splashcache;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.bravovio.ad.R;

class CountdownTask implements Runnable {

	final VideoAd view;

	CountdownTask(VideoAd view) {
		this.view = view;
	}

	public void run() {
		if (view.mediaPlayer != null && view.isPlaying && view.countdownView != null && view.skipView != null) {
			Context context = view.getContext();
			// Played position in whole seconds: earlier played seconds plus the player position in
			// milliseconds divided by 1000.
			int position = view.playedBase + view.mediaPlayer.getCurrentPosition() / 1000;
			int time = view.totalDuration - position;
			if (time < 0) time = 0;
			
			// The remaining seconds are split into minutes and seconds, e.g. 75 gives 1 and 15.
			view.countdownView.setText(context.getString(R.string.ad_countdown, time / 60, time % 60));
			if (!view.skipReady) {
				// Skip is forced once the played position passes forceSkipInterval; this check
				// comes first, so it wins over the timed skip below.
				if (view.forceSkipInterval > 0 && position > view.forceSkipInterval) {
					view.skipReady = true;
					view.skipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.iconSize);
					view.skipView.setText(R.string.ad_skip);
					view.skipIcon.setVisibility(View.VISIBLE);
				} else if (view.skipInterval > 0) {
					// Elapsed seconds by wall clock since preparedAt, plus resumePosition in
					// seconds. E.g. 3 s since preparing and resumePosition 2000 gives 5; with
					// skipInterval 5, time is 0 and skip becomes ready.
					position = (int) (System.currentTimeMillis() / 1000) - view.preparedAt + view.resumePosition / 1000;
					time = view.skipInterval - position;
					if (time <= 0) {
						view.skipReady = true;
						view.skipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.iconSize);
						view.skipView.setText(R.string.ad_skip);
						view.skipIcon.setVisibility(View.VISIBLE);
					} else {
						view.skipView.setText(context.getString(R.string.ad_skip_countdown, time));
					}
				}
			}
		}
		
		// loop
		view.postDelayed(this, 1000);
	}
}

/*
 * While a download exists and offline playback is on, puts its status text on the loading label
 * and reposts itself each second; otherwise rescheduling stops.
 */
package com.sysato.kankan.activity.player;

class RefreshClockRunnable implements Runnable {
	
	final PlayerActivity activity;
	
	RefreshClockRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.downloadInfo != null && activity.offlinePlayback) {
			String state = activity.getDownloadStatusText(activity.downloadInfo);
			activity.loadingText.setText(state);
			activity.handler.postDelayed(this, 1000);
		}
	}

}

/*
 * Handles the download button when no ad is pending, no wifi restriction blocks it and a site type
 * is known. With an existing download from another source it pauses in playState 2 and opens
 * dialog 10; without one it starts a download and switches playback onto the downloaded segments.
 * Both branches end with the channel update broadcast, except when the new download finds
 * videoSite null.
 */
package com.sysato.kankan.activity.player;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.R;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;

class DownloadClickListener implements View.OnClickListener {
	
	final PlayerActivity activity;
	
	DownloadClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.adPending && !DownloadManager.checkWifiRestriction(activity)
				&& activity.siteType != null) {
			// An existing download whose source equals siteType does nothing here beyond the
			// broadcast below.
			if (activity.downloadInfo != null) {
				if (!activity.siteType.equals(activity.downloadInfo.source)) {
					if (activity.playState == 2) {
						activity.addPauseFlag(1);
						activity.sendPauseMessage();
					}
					activity.showDialog(10);
				}
			} else {
				activity.downloadInfo = DownloadManager.startDownloadFromSource(activity, activity.videoInfo, activity.episodeId,
						activity.siteType);
				// The task has already been added at this point; a null videoSite returns early,
				// before the broadcast.
				if (activity.videoSite == null) {
					return;
				}
				// loadDownloadUrls runs before the stop message and before downloadUrls and
				// downloadSizes are read into the source fields below.
				activity.loadDownloadUrls();
				activity.sendStopMessage();
				// Playback switches over to the download: the online state is cleared and its
				// segments are used.
				activity.segmentDuration = 0;
				activity.bufferPercent = 0;
				activity.offlinePlayback = true;
				activity.sourceUrls = activity.downloadUrls;
				activity.sourceDurations = activity.downloadSizes;
				activity.sourceHeaders = null;

				activity.updateNavigationState();
				activity.downloadButton.setVisibility(View.GONE);
				activity.setLoadingMessageRes(R.string.downloading);
				// waitDownloadTask is posted, not run inline, so it runs only after this click
				// handler has returned.
				activity.handler.post(activity.waitDownloadTask);
				String title = AppUtils.getEpisodeTitle(activity,
						activity.videoInfo, activity.episodeId);
				Toast.makeText(activity,
						activity.getString(R.string.download_add, title),
						Toast.LENGTH_SHORT).show();

				// Progress is saved once the switch is done, and a visible lock button means the
				// controls are unlocked too.
				activity.saveProgress();
				if (activity.controlLockButton.getVisibility() == View.VISIBLE) {
					activity.unlockControls();
				}
			}
			// Sent from both branches, including when the existing download's source matches.
			activity.sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
		}
	}
}

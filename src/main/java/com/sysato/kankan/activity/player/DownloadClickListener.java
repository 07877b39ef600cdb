package com.sysato.kankan.activity.player;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.R;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;

/**
 * Adds a download for the current site, or warns through dialog 10 when a download for another
 * site exists.
 */
class DownloadClickListener implements View.OnClickListener {
	
	final PlayerActivity activity;
	
	DownloadClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.menuDisabled && !DownloadManager.checkWifiRestriction(activity)
				&& activity.siteUrl != null) {
			// If a task exists for this same site, nothing happens except the broadcast.
			if (activity.downloadTask != null) {
				if (!activity.siteUrl.equals(activity.downloadTask.source)) {
					if (activity.playerState == 2) {
						activity.setOnlineState(1);
						activity.pauseOnline();
					}
					activity.showDialog(10);
				}
			} else {
				activity.downloadTask = DownloadManager.startDownloadFromSource(activity, activity.videoInfo, activity.episodeIndex,
						activity.siteUrl);
				// The task has already been added at this point; a null siteList returns early,
				// before the broadcast.
				if (activity.siteList == null) {
					return;
				}
				activity.prepareDownload();
				activity.stopPlayback();
				// Playback switches over to the download: the online state is cleared and its
				// sections are used.
				activity.duration = 0;
				activity.bufferPercent = 0;
				activity.playingDownload = true;
				activity.sections = activity.downloadSections;
				activity.sectionInfo = activity.downloadSectionInfo;
				activity.sectionExtra = null;

				activity.resetPlayer();
				activity.errorView.setVisibility(View.GONE);
				activity.showLoadingText(R.string.downloading);
				activity.handler.post(activity.downloadProgressRunnable);
				String title = AppUtils.getEpisodeName(activity,
						(VideoInfo)activity.videoInfo, activity.episodeIndex);
				Toast.makeText(activity,
						activity.getString(R.string.download_add, title),
						Toast.LENGTH_SHORT).show();

				// The play record is saved after the switch to the download.
				activity.updatePlayRecord();
				if (activity.controlsShown) {
					activity.scheduleHideControls();
				}
			}
			// Sent every time the checks pass, even when no task was added.
			activity.sendBroadcast(new Intent("com.sysato.kankan.intent.action.update_channel"));
		}
	}
}

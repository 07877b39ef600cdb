/*
 * Handles the player dialog that offers an offline download. Confirming saves progress and stops
 * playback, then starts a download through DownloadManager. It then points the activity's source
 * lists at the download's URLs and sizes and queues handler tasks that wait for the download.
 * Cancelling resumes playback only from play state 2.
 */
package com.sysato.kankan.activity.player;

import android.content.Context;
import android.widget.Toast;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.R;
import com.sysato.kankan.dialog.MessageActionListener;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;

class PlayerDownloadListener implements MessageActionListener {
	
	final PlayerActivity activity;
	
	PlayerDownloadListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// 开始离线下载
		activity.saveProgress();
		activity.sendStopMessage();
		// The returned download info is kept on the activity. The episode and site chosen when the
		// dialog was raised are passed through unchanged.
		activity.downloadInfo = DownloadManager.startDownloadFromSource(activity, activity.videoInfo, activity.episodeId, activity.siteType);
		
		// 重新设置离线资源地址
		activity.loadDownloadUrls();
		
		// 刷新播放进度
		activity.segmentDuration = 0;
		// Both counters are zeroed so progress for the offline source starts fresh, not from the
		// stream's old buffer.
		activity.bufferPercent = 0;
		
		// 开始离线播放
		activity.offlinePlayback = true;
		activity.sourceUrls = activity.downloadUrls;
		// For offline sources the duration list is filled from downloadSizes, and the request
		// headers are dropped by setting them to null.
		activity.sourceDurations = activity.downloadSizes;
		activity.sourceHeaders = null;
		activity.updateNavigationState();
		
		// 开始等待下载
		activity.handler.post(activity.refreshSourceTask);
		// These tasks are posted, not run, so they execute later on the handler in the order
		// posted. setLoadingMessageRes has already run by then.
		activity.handler.post(activity.setStatusTask);
		activity.setLoadingMessageRes(R.string.downloading);
		activity.handler.post(activity.waitDownloadTask);
		
		// The activity is cast to Context to pick the getEpisodeTitle overload that takes a
		// Context.
		String title = AppUtils.getEpisodeTitle((Context) activity, activity.videoInfo, activity.episodeId);
		Toast.makeText(activity, activity.getString(R.string.download_add, title), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		if (activity.playState == 2) {
			activity.clearPauseFlag(1);
			activity.sendPauseMessage();
		}
	}
}

package com.sysato.download.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.sysato.download.manager.DownloadManager;
import com.sysato.kankan.db.DownloadInfo;
import com.sysato.kankan.db.VideoDao;

import java.util.ArrayList;

/**
 * Runs one DownloadTask per DownloadInfo, as DownloadManager asks through the intent action
 * com.sysato.kankan.download.services.IDownloadService. The int extra "type" picks the request:
 * 2 after the list was loaded, 10 after pausing all or to resume, 12 to sync: start every entry
 * with status 1 and stop the tasks of the others; 3 pause and 4 remove the entry sent as
 * "download_info"; 5 remove every entry of "download_video_id"; 6 stop all tasks and the service;
 * 7 resume, 8 start, 9 restart the entry's current segment from byte 0.
 * The service runs in the app's process, so it works on DownloadManager's own entry rather than
 * the copy the intent carries. Tasks run one after another on AsyncTask's serial executor.
 */
public class DownloadService extends Service implements DownloadListener {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DownloadInfo sent = intent.getParcelableExtra("download_info");
		DownloadInfo info = sent == null ? null : DownloadManager.findDownloadInfo(sent.videoId, sent.episode);
		if (info == null) {
			info = sent;
		}
		ArrayList downloads = new ArrayList(DownloadManager.getDownloadList());
		switch (intent.getIntExtra("type", 0)) {
		case 2:
		case 10:
		case 12:
			for (int i = 0; i < downloads.size(); i++) {
				DownloadInfo download = (DownloadInfo) downloads.get(i);
				if (download.status == 1) {
					start(download, false);
				} else if (download.task != null) {
					pause(download);
				}
			}
			break;
		case 3:
			pause(info);
			break;
		case 4:
			remove(info);
			break;
		case 5:
			int videoId = intent.getIntExtra("download_video_id", -1);
			for (int i = 0; i < downloads.size(); i++) {
				DownloadInfo download = (DownloadInfo) downloads.get(i);
				if (download.videoId == videoId) {
					remove(download);
				}
			}
			break;
		case 6:
			for (int i = 0; i < downloads.size(); i++) {
				stopTask((DownloadInfo) downloads.get(i), true);
			}
			stopSelf();
			break;
		case 7:
		case 8:
			start(info, false);
			break;
		case 9:
			start(info, true);
			break;
		}
		return START_NOT_STICKY;
	}

	/**
	 * A task that is running and not cancelled is left alone.
	 */
	private void start(DownloadInfo info, boolean restart) {
		if (info.task != null && !info.task.isCancelRequested()) {
			return;
		}
		DownloadTask task = new DownloadTask(this, info, this);
		if (restart) {
			task.requestRestart();
		}
		info.task = task;
		task.execute();
	}

	private void pause(DownloadInfo info) {
		stopTask(info, true);
		saveAndNotify(info);
	}

	/**
	 * A running task removes the entry when it reports onCancel; otherwise it goes at once.
	 */
	private void remove(DownloadInfo info) {
		if (!stopTask(info, false)) {
			removeNow(info);
		}
	}

	/**
	 * Cancels the notification and deletes the row, then the files and the in-memory entry; the
	 * clean broadcast follows.
	 */
	private void removeNow(DownloadInfo info) {
		info.status = 0;
		DownloadManager.showDownloadNotification(this, info);
		VideoDao.deleteDownload(info);
		ArrayList list = new ArrayList();
		list.add(info);
		DownloadManager.cleanDownloads(this, list);
	}

	/**
	 * A task still waiting for the executor is dropped. Returns true when a started task was asked
	 * to stop, which then reports onCancel with keep as both flags.
	 */
	private boolean stopTask(DownloadInfo info, boolean keep) {
		DownloadTask task = info.task;
		if (task == null) {
			return false;
		}
		if (task.getStatus() == AsyncTask.Status.PENDING) {
			info.task = null;
			task.cancel(false);
			return false;
		}
		task.cancelDownload(keep, keep);
		return true;
	}

	/**
	 * Writes the progress, updates the notification and tells the screens, with the extras that
	 * DownloadTask's own update broadcast carries.
	 */
	private void saveAndNotify(DownloadInfo info) {
		VideoDao.updateDownloadProgress(info);
		DownloadManager.showDownloadNotification(this, info);
		Intent intent = new Intent("com.sysato.kankan.intent.action.download_update");
		intent.putExtra("video_id", info.videoId);
		intent.putExtra("episode_id", info.episode);
		intent.putExtra("site_type", info.source);
		sendBroadcast(intent);
	}

	private static DownloadInfo finish(DownloadTask task) {
		DownloadInfo info = task.getDownloadInfo();
		if (info.task == task) {
			info.task = null;
		}
		return info;
	}

	@Override
	public void onStart(DownloadTask task) {
	}

	@Override
	public void onProgress(DownloadTask task) {
	}

	/**
	 * The task ended without error: finished when its last segment is done.
	 */
	@Override
	public void onSuccess(DownloadTask task) {
		DownloadInfo info = finish(task);
		if (info.status == 1 && info.finishBlock + 1 >= info.blockNum) {
			info.status = 2;
		}
		saveAndNotify(info);
		DownloadManager.saveDownloadList(this);
	}

	/**
	 * A failure while downloading gives status 3; a paused entry stays paused.
	 */
	@Override
	public void onError(DownloadTask task, Throwable error) {
		DownloadInfo info = finish(task);
		if (info.status == 1) {
			info.status = 3;
		}
		saveAndNotify(info);
	}

	@Override
	public void onCancel(DownloadTask task, boolean keepFiles, boolean keepRecord) {
		DownloadInfo info = finish(task);
		if (!keepRecord) {
			removeNow(info);
		}
	}

	@Override
	public void onAborted(DownloadTask task) {
		saveAndNotify(finish(task));
	}
}

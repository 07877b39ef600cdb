/*
 * Callbacks through which a DownloadTask reports start, progress, success, error, abort, and user
 * cancellation with its file and record flags.
 */
package com.sysato.download.services;

public interface DownloadListener {
		public void onProgress(DownloadTask task);
		public void onError(DownloadTask task, Throwable error);
		public void onCancel(DownloadTask task, boolean removeFiles, boolean removeRecord);
		public void onStart(DownloadTask task);
		public void onSuccess(DownloadTask task);
		public void onAborted(DownloadTask task);
	}

/*
 * Fetches one ad media file into the cache directory on a background task. A file that is already
 * cached gets its modification time touched, so trimCache treats it as recent. On a miss the cache
 * is trimmed first and the file is then downloaded through a temporary file.
 */
package com.bravovio.ad.splashcache;

import com.bravovio.ad.modules.ApiVastAdResult;
import com.bravovio.task.BackgroundTask;
import com.bravovio.web.HttpConnectUtils;
import com.bravovio.web.HttpRequest;

import java.io.File;

class DownloadTask extends BackgroundTask {

	private ApiVastAdResult.MediaFile mediaFile;

	public DownloadTask(ApiVastAdResult.MediaFile mediaFile) {
		this.mediaFile = mediaFile;
	}

	@Override
	protected void doInBackground() {
		String cacheDir = MediaCache.getCacheDir();
		if (MediaCache.ensureDir(cacheDir)) {
			String path = MediaCache.buildCachePath(cacheDir, mediaFile.url);
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				// hit cache
				// 更新最后访问时间
				file.setLastModified(System.currentTimeMillis());
				
			} else {
				// trim cache
				MediaCache.trimCache();
				// download
				File tmpFile = new File(path + "_tmp");
				// Up to two attempts; if both fail and a leftover temp file can be deleted, two
				// more attempts start from scratch.
				int i = 0;
				HttpRequest req = new HttpRequest(mediaFile.url);
				while (i < 2 && !HttpConnectUtils.download(req, file, tmpFile)) i++;
				if (i == 2 && tmpFile.exists() && tmpFile.isFile() && tmpFile.delete()) {
					i = 0;
					while (i < 2 && !HttpConnectUtils.download(req, file, tmpFile)) i++;
				}
			}
			
			// Clears the in-flight mark that MediaCache.download set, so the URL can be submitted
			// again. This is reached only when the directory exists or could be created.
			MediaCache.unmarkDownloading(mediaFile.url);
		}
	}

}

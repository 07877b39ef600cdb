/*
 * Deletes the whole image cache through CacheCleaner, then calls its callback from doInBackground
 * if one was given.
 */
package com.bravovio.imageloader;

import com.bravovio.task.BackgroundTask;

class CacheCleanTask extends BackgroundTask {
	CleanCallback callback;
	long maxAgeMillis = -1; 

	CacheCleanTask(CleanCallback callback) {
		this.callback = callback;
	}

	@Override
	public void doInBackground() {
		CacheCleaner.cleanCache(maxAgeMillis);
		if (callback != null) {
			callback.onDone();
		}
	}
}

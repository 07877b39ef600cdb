/*
 * Deletes image cache files: either the whole cache directory or only the entries last modified
 * before a given time. It runs either at once or as a task on the disk loading queue.
 */
package com.bravovio.imageloader;

import com.bravovio.task.TaskExecutor;

import java.io.File;

public class CacheCleaner {
	/**
	 * With a callback, the full clear runs as a CacheCleanTask on the disk queue; without one, it
	 * runs at once on the calling thread.
	 */
	public static void clearCacheAsync(CleanCallback callback) {
		if (callback != null) {
			CacheCleanTask task = new CacheCleanTask(callback);
			TaskExecutor.submit(ImageLoader.TASK_LOAD_DISK_CACHE, task);
		} else {
			cleanCache(-1);
		}
	}

	private static boolean deleteRecursive(File f) {
		boolean ok = true;
		if (!f.exists()) {
			return ok;
		}

		// Children go first because File.delete removes a directory only when it is empty.
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (File child : files) {
				deleteRecursive(child);
			}
		}
		ok = f.delete();
		return ok;
	}

	private static boolean deleteExpired(File f, long expiredTime) {
		boolean ok = true;
		if (!f.exists()) {
			return ok;
		}

		// The timestamp is read before the children are removed, since removing them can change
		// it.
		long time = f.lastModified();
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (File child : files) {
				deleteExpired(child, expiredTime);
			}
		}
		// A directory that still holds newer files fails to delete and stays.
		if (time < expiredTime) {
			ok = f.delete();
		}

		return ok;
	}

	// A non-positive time clears the whole cache directory.
	static void cleanCache(long expiredTime) {
		String cachePath = CacheDir.getCacheDirectory();
		File cacheDir = new File(cachePath);

		if (expiredTime <= 0) {
			deleteRecursive(cacheDir);
		} else {
			deleteExpired(cacheDir, expiredTime);
		}
	}
}

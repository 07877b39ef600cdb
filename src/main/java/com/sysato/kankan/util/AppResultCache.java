/*
 * Starts background cache jobs and manages serialized result files in the app directory. Both
 * factory methods build an AppResultTask with an index, submit it to the "other" queue and return
 * it so callers can track it. saveAppResult writes one file per index named appResult<index>.obj,
 * and clearCache removes the whole directory tree and then a file named appResult.obj.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.sysato.kankan.service.types.AppResult;
import com.bravovio.task.BackgroundTask;
import com.bravovio.task.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

public class AppResultCache {
	/**
	 * Same as createIndexedOtherCache(context, 0).
	 */
	public static BackgroundTask createOtherCache(Context context) {
		AppResultTask task = new AppResultTask(context, 0);
		TaskExecutor.submit("other", task);
		return task;
	}
	

	public static BackgroundTask createIndexedOtherCache(Context context, int index) {
		AppResultTask task = new AppResultTask(context, index);
		TaskExecutor.submit("other", task);
		return task;
	}

	public static void clearCache() {
		String cacheDir = AppUtils.getAppDirectory();
		deleteRecursively(new File(cacheDir));

		cacheDir = AppUtils.ensureAppDirectory();
		// The path is fetched again through ensureAppDirectory before appResult.obj is removed;
		// that name has no index, unlike the files saveAppResult writes.
		deleteRecursively(new File(cacheDir + "appResult.obj"));
	}

	/**
	 * Deletes depth-first, children before their parent, because File.delete fails on a non-empty
	 * directory; a missing file is skipped and delete results are not checked.
	 */
	private static void deleteRecursively(File file) {
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File f : files) {
					deleteRecursively(f);
				}
			}
			file.delete();
		}
	}

	static void saveAppResult(AppResult appResult, int index) {
		try {
			File file = new File(AppUtils.getAppDirectory());

			if (!file.exists() || !file.isDirectory()) {
				file.mkdirs();
			}

			// The path is the directory string plus the name, so index 3 gives
			// "<dir>appResult3.obj"; the directory string must end with a separator.
			FileOutputStream fos = new FileOutputStream(String.format("%sappResult%d.obj", 
					AppUtils.getAppDirectory(), index));
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(appResult);
			oos.flush();
			oos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

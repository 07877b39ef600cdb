/*
 * Picks a video rendition and caches it on disk. Each file is named by the md5 of its URL path,
 * and at most 10 files are kept, deleting the oldest by modification time. download marks a URL in
 * a static set before submitting a DownloadTask, which unmarks it when finished, so isDownloading
 * lets callers avoid duplicate downloads. getCachedPath returns a path only when the final file
 * exists.
 */
package com.bravovio.ad.splashcache;

import com.bravovio.AppConfig;
import com.bravovio.AppContext;
import com.bravovio.ad.AdManager;
import com.bravovio.ad.modules.ApiVastAdResult;
import com.bravovio.task.TaskExecutor;
import com.bravovio.util.Md5Utils;

import java.io.File;
import java.util.HashSet;

/*package*/ class MediaCache {
	/**
	 * URLs queued or being downloaded; added by download, removed by DownloadTask on the
	 * background executor.
	 */
	private static HashSet cachingUrls = new HashSet();
	
	/**
	 * 根据指定的码率优先选择视频资源文件
	 * @param creative
	 * @return null if no media files
	 */
	public static ApiVastAdResult.MediaFile selectMediaFile(ApiVastAdResult.Creative creative) {
		ApiVastAdResult.MediaFile mediaFile = null;
		if (creative != null && creative.mediaFiles != null && creative.mediaFiles.length > 0) {
			// 选择码率最接近的
			int len = creative.mediaFiles.length;
			// With a single file, or without an app instance, the first entry is taken unchecked.
			if (len > 1 && AppContext.getInstance() != null) {
				int expect = AdManager.getCinemaPriorBitrate();
				int closest = 0;
				int minDelta = Integer.MAX_VALUE;
				for (int i = 0; i < len; i++) {
					if (creative.mediaFiles[i] == null) continue;
					// Null entries and entries whose type is set but lacks "mp4" are skipped; a
					// null type is accepted.
					if (creative.mediaFiles[i].type != null && !creative.mediaFiles[i].type.contains("mp4")) continue;
					// E.g. expect 800 with bitrates 500, 1000, 700 gives deltas 300, 200, 100, so
					// index 2 is chosen; on a tie the earlier index stays.
					int delta = Math.abs(creative.mediaFiles[i].bitrate - expect);
					if (delta < minDelta) {
						minDelta = delta;
						closest = i;
						if (minDelta == 0) break;
					}
				}
				// closest starts at 0, so if every entry is skipped, index 0 is returned as is,
				// possibly null.
				mediaFile = creative.mediaFiles[closest];
			
			} else {
				mediaFile = creative.mediaFiles[0];
			}
		}
		return mediaFile;
	}
	
	/**
	 * Partial quickselect over files[p..r), r exclusive, ordering newest first so that files[0..n)
	 * end up as the n newest. The first element is the pivot: newer files move left and older
	 * files move right. It then recurses only into the side that still contains position n.
	 */
	private static void sortByModified(File[] files, int p, int r, int n) {
	    if (p < r && n > p && n < r) {
	        int begin = p, end = r;
	        File pivot = files[begin];
	        long pt = pivot.lastModified();
	        end--;
	        while (begin < end) {
	            while (begin < end && files[end].lastModified() < pt) end--;
	            if (begin >= end) break;
	            files[begin++] = files[end];
	            while (begin < end && files[begin].lastModified() > pt) begin++;
	            if (begin >= end) break;
	            files[end--] = files[begin];
	        }
	        files[begin] = pivot;
	        if (begin > n) {
		        sortByModified(files, p, begin, n);
		    } else if (end < n) {
	        	sortByModified(files, end + 1, r, n);
	        }
	    }
	}
	
	public static boolean isDownloading(ApiVastAdResult.MediaFile mediaFile) {
		return mediaFile != null && mediaFile.url != null && cachingUrls.contains(mediaFile.url);
	}
	
	/**
	 * Drops non-files; returns null when none are files and the same array when all are.
	 */
	private static File[] onlyFiles(File[] files) {
		if (files != null && files.length > 0) {
			int num = 0;
			// how many files
			for (File f : files) {
				if (f.isFile()) num++;
			}
			
			if (num != files.length) {
				if (num == 0) {
					files = null;
				} else {
					File[] newFiles = new File[num];
					int i = 0;
					for (File f : files) {
						if (f.isFile()) {
							newFiles[i++] = f;
						}
					}
					files = newFiles;
				}
			}
		}
		return files;
	}
	
	static String buildCachePath(String cacheDir, String url) {
		StringBuilder out = new StringBuilder(cacheDir);
		// 跳过"http://"
		int pos = url.indexOf('/', 8);
		if (pos >= 0) url = url.substring(pos + 1);
		// md5(path)
		out.append(Md5Utils.md5(url));
		return out.toString();
	}
	
	public static void download(ApiVastAdResult.MediaFile mediaFile) {
		// Marking before submitting means a second call for the same URL is ignored until
		// DownloadTask unmarks it.
		if (mediaFile != null && !isDownloading(mediaFile)) {
			markDownloading(mediaFile.url);
			TaskExecutor.submit("other", new DownloadTask(mediaFile));
		}
	}

	public static String getCachedPath(ApiVastAdResult.MediaFile mediaFile) {
		String cachedFile = null;
		if (mediaFile != null) {
			String cacheDir = getCacheDir();
			File file = new File(cacheDir);
			// Like ensureDir, this creates the directory if it is missing.
			if ((file.exists() && file.isDirectory()) || file.mkdirs()) {
				String path = buildCachePath(cacheDir, mediaFile.url);
				file = new File(path);
				if (file.exists() && file.isFile()) {
					cachedFile = path;
				}
			}
		}
		return cachedFile;
	}
	
	static void trimCache() {
		// 先删除adpixel
		File file = new File(AppConfig.internalDir + "adpixel");
		if (file.exists()) file.delete();
		file = new File(AppConfig.externalDir + "adpixel");
		if (file.exists()) file.delete();
		
		file = new File(getCacheDir());
		if (!file.exists() || !file.isDirectory()) return;
		
		// trim files more than 10
		final int max_cache = 10;
		// Subdirectories are excluded from the count of 10; after the partial sort, everything
		// from index 10 on is deleted, ignoring delete results.
		File[] files = onlyFiles(file.listFiles());
		if (files != null && files.length > max_cache) {
			int len = files.length;
			// 按日期从新到老排序
			sortByModified(files, 0, len, max_cache);
			// 删除超出的旧文件
			for (int i = max_cache; i < len; i++) {
				files[i].delete();
			}
		}
		
	}
	
	private static void markDownloading(String url) {
		cachingUrls.add(url);
	}
	
	static String getCacheDir() {
		// The trailing slash is needed because buildCachePath appends the hash directly.
		return AppConfig.useInternalDir ? AppConfig.internalDir + "admedia/" : AppConfig.externalDir + "admedia/";
	}

	public static String getUrl(ApiVastAdResult.MediaFile mediaFile) {
		return mediaFile == null ? null : mediaFile.url;
	}
	
	static void unmarkDownloading(String url) {
		cachingUrls.remove(url);
	}

	static boolean ensureDir(String cacheDir) {
		File file = new File(cacheDir);
		return (file.exists() && file.isDirectory()) || file.mkdirs();
	}
}

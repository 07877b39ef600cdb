/*
 * Reads cached images from files named by getCachePath in the cache directory; it is the disk step
 * of loading and the base of network loading. One shared instance is created on first use.
 */
package com.bravovio.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravovio.util.Md5Utils;

import java.io.File;

public class DiskImageCache implements ImageSource {
	private static final String TAG = DiskImageCache.class.getName();

	private static DiskImageCache instance;

	protected DiskImageCache() {

	}

	public static DiskImageCache getInstance() {
		if (instance == null) {
			instance = new DiskImageCache();
		}
		return instance;
	}

	// Cache file name is the hash of the URL without its scheme and host.
	public static String getCachePath(String url) {
		StringBuilder sb = new StringBuilder(CacheDir.getCacheDirectory());
		int index = url.indexOf('/', 8);
		if (index >= 0) {
			url = url.substring(index + 1);
		}
		sb.append(Md5Utils.md5(url));
		return sb.toString();
	}

	@Override
	public Bitmap load(String url) {
		final String path = getCachePath(url);
		final File f = new File(path);
		if (f.exists()) {
			Bitmap bmp = BitmapFactory.decodeFile(path);
			// A file that fails to decode is deleted so that a later network load fetches it
			// again.
			if (bmp == null) {
				if (!f.delete()) {
				}
				return null;
			}
			return bmp;
		}
		return null;
	}

	/**
	 * True when the directory exists or mkdirs created it; NetImageLoader saves downloads only
	 * then.
	 */
	protected boolean ensureCacheDir() {
		File d = new File(CacheDir.getCacheDirectory());
		if (d.exists() && d.isDirectory()) {
			return true;
		} else {
			if (d.mkdirs()) {
				return true;
			}
		}
		return false;
	}
}

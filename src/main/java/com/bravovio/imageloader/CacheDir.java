/*
 * Gives the directory where image cache files live; both configured paths end in a slash, so
 * callers append a file name directly.
 */
package com.bravovio.imageloader;

import com.bravovio.AppConfig;

public class CacheDir {
	private static String internalPath = AppConfig.internalDir + "cache/";
	private static String externalPath = AppConfig.externalDir + "cache/";

	private static String customPath;

	public static String getCacheDirectory() {
		if (customPath != null)
			return customPath;

		return AppConfig.useInternalDir ? internalPath : externalPath;
	}
}

package com.elmefen;

/**
 * Names of pre-cached ad files: a zip is unzipped into the folder of filesDir named after it
 * without its extension, and its files keep the names of the URLs they came from.
 */
public class PreCacheHandler {

	/**
	 * "http://host/a/ad.zip" gives "ad".
	 */
	public static String getFolderNameFromURL(String url) {
		return getFileNameFromURL(url).replace(".zip", "").replace(".ZIP", "");
	}

	/**
	 * The last path segment without the query: "http://host/a/index.html?x=1" gives "index.html".
	 */
	public static String getFileNameFromURL(String url) {
		String path = url.split("\\?")[0];
		return path.substring(path.lastIndexOf('/') + 1);
	}
}

/*
 * Loads an image from the disk cache first; otherwise it downloads the image over HTTP. When the
 * cache directory is usable, it saves the bytes to the cache file and decodes that file. It
 * extends DiskImageCache and keeps its own shared instance through getInstance2, which LoadTask
 * uses after a disk miss.
 */
package com.bravovio.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravovio.web.WebLineSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetImageLoader extends DiskImageCache {
	private static final String TAG = NetImageLoader.class.getName();

	private static NetImageLoader instance;

	protected NetImageLoader() {
	}

	public static NetImageLoader getInstance2() {
		if (instance == null) {
			instance = new NetImageLoader();
		}
		return instance;
	}

	@Override
	public Bitmap load(String url) {
		Bitmap bitmap = super.load(url);
		if (bitmap == null) {
			final boolean cacheEnabled = ensureCacheDir();
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			String cachePath = null;
			try {
				URL aURL = new URL(WebLineSettings.convertUrl(url));
				conn = (HttpURLConnection) aURL
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();

				if (cacheEnabled) {
					// The cache file is named from the original URL rather than the converted one,
					// so DiskImageCache.load finds it later.
					cachePath = DiskImageCache.getCachePath(url);
					final File f = new File(cachePath);
					// A non-file at the path, such as a directory, is removed first; File.delete
					// fails on a non-empty directory, which leaves os null.
					if (f.exists() && !f.isFile()) {
						if (f.delete()) {
							os = new FileOutputStream(cachePath);
						}
					} else {
						os = new FileOutputStream(cachePath);
					}
				}

				// Without a cache file, the stream is decoded directly and nothing is saved.
				if (os == null) {
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();
				} else {
					byte[] buffer = new byte[8192];
					int bytesRead = 0;
					// read returns -1 at the end of the stream; a zero-byte read writes nothing.
					do {
						bytesRead = is.read(buffer);
						if (bytesRead > 0) {
							os.write(buffer, 0, bytesRead);
						}
					} while (bytesRead != -1);

					os.close();
					is.close();
					conn.disconnect();

					bitmap = BitmapFactory.decodeFile(cachePath);
				}

			} catch (IOException e) {
				bitmap = null;
				// A download cut short is closed and its partial file removed, so later loads
				// fetch the image again.
				closeQuietly(is);
				closeQuietly(os);
				if (conn != null) {
					conn.disconnect();
				}
				if (cachePath != null) {
					new File(cachePath).delete();
				}
			} catch (Exception e) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}

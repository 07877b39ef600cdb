/*
 * Downloads a URL into a file in the app's private storage, only while Wi-Fi is connected. It
 * resumes from the bytes already stored when the server answers the Range request with a partial
 * response. startDownload runs the whole transfer on the calling thread and reports through the
 * completion or failure listener. stopDownload clears running, which ends the read loop and skips
 * the completion call. isDownloading and getDownloadedSize let other code watch progress.
 */
package com.elmefen.precache;

import android.content.Context;
import android.net.ConnectivityManager;

import com.elmefen.Config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class Downloader {

	private Context context;
	/**
	 * Byte offset of the transfer. It starts at the stored file's length, grows with each chunk
	 * written, and drops to 0 when the server sends the whole file instead of a range.
	 */
	private int byte_downloaded = 0;
	private OnDownloadCompletedListener onDownloadCompletedListener;
	private OnDownloadFailedListener onDownloadFailedListener;
	/**
	 * Set by startDownload and cleared by stopDownload; both the read loop and the completion call
	 * test it.
	 */
	private boolean running = false;
	private String filename = "";

	public Downloader(Context context) {
		this.context = context;
	}
	
	public void finishDownload(){
		
	}

	public int getDownloadedSize() {
		return byte_downloaded;
	}

	public String getFileName(){
		return filename;
	}
	
	public boolean isDownloading() {
		return running;
	}

	public void setOnDownloadCompletedListener(
			OnDownloadCompletedListener onDownloadCompletedListener) {
		this.onDownloadCompletedListener = onDownloadCompletedListener;
	}

	public void setOnDownloadFailedListener(
			OnDownloadFailedListener onDownloadFailedListener) {
		this.onDownloadFailedListener = onDownloadFailedListener;
	}

	public void startDownload(String urlValue, String fileName) {
		this.filename = fileName;
		running = true;
		boolean isWifiRdy = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
		// Without a Wi-Fi connection, the failure listener gets an exception and no request is
		// made.
		if (!isWifiRdy) {
			finishDownload();
			if (onDownloadFailedListener != null)
				onDownloadFailedListener.OnDownloadFailed(new Exception(
						"WIFI not ready"));
			stopDownload();
			return;
		}
		URL url;
		try {
			url = new URL(urlValue);
			FileOutputStream fos = null;
			BufferedOutputStream out = null;
				URLConnection urlcon = url.openConnection();
				
				HttpURLConnection uc = (HttpURLConnection) urlcon;
				FileInputStream fis1 = null;
				try {
					fis1 = context.openFileInput(fileName);
					// available() on the stored file is used as its length. A missing file gives
					// 0, so the request becomes bytes=0-, the whole file.
					byte_downloaded = fis1.available();
				} catch (Exception Ie) {
					byte_downloaded = 0;
				}

				Config.LogDebug("Downloader", "byte_downloaded: " + byte_downloaded
						+ " Bytes");
				// With 4096 bytes stored, the header is "bytes=4096-", asking for everything from
				// offset 4096 to the end.
				uc.setRequestProperty("Range", "bytes=" + (byte_downloaded) + "-");
				uc.setDoInput(true);
				uc.setDoOutput(false);
				uc.setReadTimeout(5000);
				InputStream is = null;
				int counter = 0;
				// Stays -1 when the response gives no length, which is what getContentLength
				// returns without the header.
				int size = -1;
				boolean overFlowedSize = false;
				try {
					size = uc.getContentLength();
					is = new BufferedInputStream(uc.getInputStream());
					// The file is opened in append mode when the server honours the Range request,
					// so new bytes continue exactly where it starts; a full response replaces it.
					int mode = Context.MODE_APPEND;
					if (byte_downloaded > 0
							&& uc.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
						mode = Context.MODE_PRIVATE;
						byte_downloaded = 0;
					}
					fos = context.openFileOutput(fileName, mode);
					out = new BufferedOutputStream(fos, 1024);
					int current = 0;
					byte[] buffer = new byte[1024];
					while ((current = is.read(buffer)) >= 0 && running) {
						out.write(buffer, 0, current);
						byte_downloaded += current;
						// Because of the post-increment, this is true on every 1026th read, when
						// counter was 1025. A percentage such as 100*512000/1024000 = 50 is logged
						// only when the length is known.
						if (counter++ > 1024) {
							if (size > 0)
								Config.LogDebug("PreCacheHandler", "File "+getFileName()+" : "
										+ (100 * byte_downloaded / size)
										+ "% Downloaded");
							counter = 0;
						}
					}
					Config.LogDebug("PreCacheHandler", "File "+getFileName()+" : 100% Downloaded");
					out.close();
				} catch (FileNotFoundException re) {
					if (size != -1)
						overFlowedSize = true;
				}
				// stopDownload runs before the callback, so isDownloading is already false inside
				// it. A stop during the loop skips the callback entirely.
				if (onDownloadCompletedListener != null && running) {
					stopDownload();
					onDownloadCompletedListener.OnDownloadCompleted(overFlowedSize);
				}
				stopDownload();
		} catch (Exception e) {
			Config.LogDebug("Downloader", "startDownload Error: " + e.getMessage());
			stopDownload();
			if (onDownloadFailedListener != null)
				onDownloadFailedListener.OnDownloadFailed(e);
		}
		finishDownload();
	}

	public void stopDownload() {
		running = false;
	}

	public interface OnDownloadCompletedListener {
		public void OnDownloadCompleted(boolean overFlowedSize);
	}

	public interface OnDownloadFailedListener {
		public void OnDownloadFailed(Exception e);
	}
}

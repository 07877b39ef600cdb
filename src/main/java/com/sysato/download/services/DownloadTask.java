/*
 * Downloads a video as a numbered series of segments on a background thread, resuming each segment
 * from a partial temp file. doInBackground resolves the site and parses its script into segment
 * URLs, then for each segment picks one of two HTTP clients, checks existing files and free space,
 * and streams the body through ProgressRandomAccessFile, whose writes feed onProgressUpdate on the
 * main thread. A finished segment is renamed from .tmp to its final extension and counted in
 * downloadInfo, which broadcastUpdate saves and announces. Cancelling sets cancelRequested, which
 * the write loop polls, and closes connections on a separate thread; the outcome reaches the
 * DownloadListener through onPostExecute or onCancel.
 */
package com.sysato.download.services;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sysato.download.exception.FileExistsException;
import com.sysato.download.exception.InsufficientStorageException;
import com.sysato.download.exception.RetryException;
import com.sysato.download.manager.StorageUtil;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.db.DownloadInfo;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.service.types.VideoSite;
import com.sysato.kankan.util.VideoSiteCache;
import com.bravovio.AppConfig;
import com.bravovio.script.ScriptInfo;
import com.bravovio.script.ScriptUtils;
import com.bravovio.util.DeviceInfoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * The result is the byte count of the last segment attempt, or -1 when the site, the script or a
 * segment URL cannot be had, or when retries run out.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Long> {

	private final static String TAG = DownloadTask.class.getCanonicalName();
	
	/**
	 * Set by both cancel paths; writeStream and the segment loop poll it to stop.
	 */
	private boolean cancelRequested = false;
	/**
	 * Set only by cancelDownload. After a user stop, failures end the loop instead of being
	 * retried, and doInBackground sends onCancel.
	 */
	private boolean userStopped = false;
	private Throwable error = null;
	/**
	 * Passed to onCancel exactly as they were given to cancelDownload.
	 */
	private boolean keepFiles = true;
	private boolean keepRecord = true;
	/**
	 * Set by requestRestart and cleared by the next segment attempt, which deletes the temp file
	 * before downloading.
	 */
	private boolean restartPending = false;
	/**
	 * Set after a 403. It swaps the HTTP client that startDownload picks for every later attempt.
	 */
	private boolean fallbackMode = false;
	/**
	 * Read from preferences at start. When true, writeStream aborts once AppConfig.wifiConnected
	 * is false.
	 */
	private boolean wifiOnly = true;
	
	private long startTime;
	private long elapsedTime;
	/**
	 * Bytes written in the current attempt, not counting resumeOffset.
	 */
	private long segmentBytes;
	/**
	 * Length reported for the current response, or -1 when unknown. With a Range request it counts
	 * only the remaining bytes.
	 */
	private long contentLength;
	/**
	 * Temp-file length at which writing resumes; writeStream seeks to it.
	 */
	private long resumeOffset;
	private long percent;
	private long speed;
	
	private DownloadInfo downloadInfo;
	private DownloadListener listener;
	private Context context;

	/**
	 * Extra request headers from the script, given as name, value pairs.
	 */
	private String[] headers;
	private String realUrl;

	private HttpURLConnection connection;
	private HttpSession httpSession;
	private File outputFile;
	private File tempFile;

	public DownloadTask(Context context, DownloadInfo downloadInfo,
			DownloadListener listener) {
		this.downloadInfo = downloadInfo;
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Picks the site entry to download from. With no name, it returns the first entry, or with
	 * publicOnly the first downloadable one, and -1 if none qualifies. With a name, it returns the
	 * entry whose siteType matches and falls back to 0 if none does; publicOnly is not consulted
	 * then. Example: site types a and b with name b give 1; name c gives 0. A null site or an
	 * empty list gives -1.
	 */
	private static int findSiteIndex(VideoSite videoSite, String siteName,boolean publicOnly) {
		int index = -1;
		do {
			if (videoSite == null)
				break;
			if (videoSite.sites == null || videoSite.sites.length <= 0)
				break;

			final int count = videoSite.sites.length;
			if (siteName == null) {
				for (int i = 0; i < count; i++) {
					if (!publicOnly || videoSite.sites[i].downloadable) {
						index = i;
						break;
					}
				}
				break;
			}

			for (int i = 0; i < count; i++) {
				if (videoSite.sites[i] != null
						&& siteName.equals(videoSite.sites[i].siteType)) {
					index = i;
					break;
				}
			}
			if (index == -1) {
				index = 0;
			}
		} while (false);
		return index;
	}


	/**
	 * Example: localPath "/sd/v/" and id 3 give "/sd/v/3.tmp".
	 */
	private static String getTempPath(DownloadInfo downloadInfo, int id) {
		String tmpName = String.format("%s%d.%s", downloadInfo.localPath, id, "tmp");
		return tmpName;
	}

	/**
	 * A null or empty extension becomes mp4, so localPath /sd/v/ with id 3 gives /sd/v/3.mp4.
	 */
	private static String getSegmentPath(DownloadInfo downloadInfo, int id,
			String videoExt) {
		if (videoExt == null || (videoExt != null && videoExt.equals("")))
			videoExt = "mp4";
		String name = String.format("%s%d.%s", downloadInfo.localPath, id, videoExt);
		return name;
	}

	/**
	 * Follows 301, 302 and 303 responses until a final answer arrives, storing each Location in
	 * realUrl. When the server does not reply Accept-Ranges: bytes, the temp file is deleted and
	 * resumeOffset reset, so the segment restarts at byte 0. A 403 becomes RetryException, which
	 * makes the caller switch clients; any other status becomes NetworkErrorException. Once
	 * cancelRequested is set, it returns without a request.
	 */
	private void resolveRedirects(String currentURL) throws NetworkErrorException ,RetryException,
			IOException {
		while (!cancelRequested) {
			HttpURLConnection connection = openConnection2(currentURL);
			connection.setRequestMethod("GET");
			if (tempFile.exists()) {
				resumeOffset = tempFile.length();
				connection.setRequestProperty("Range", "bytes=" + resumeOffset
						+ "-");
			}

			int responseCode = connection.getResponseCode();
			boolean redirected = false;
			boolean okay = false;
			switch (responseCode) {
			case HttpURLConnection.HTTP_OK:
			case HttpURLConnection.HTTP_PARTIAL:
				String ar = connection.getHeaderField("Accept-Ranges");
				if (!TextUtils.isEmpty(ar) && ar.equalsIgnoreCase("bytes")) {
					okay = true;
				} else {
					okay = true;
					resumeOffset = 0;
					if (tempFile.exists()) {
						tempFile.delete();
					}
				}
				break;

			case 416:
				// The range starts at or past the end: the temp file already holds the whole
				// segment, as when the transfer stopped after its last byte. It is dropped and the
				// segment fetched again from byte 0.
				if (tempFile.exists()) {
					tempFile.delete();
					resumeOffset = 0;
					continue;
				}
				break;

			case HttpURLConnection.HTTP_MOVED_PERM:
			case HttpURLConnection.HTTP_MOVED_TEMP:
			case HttpURLConnection.HTTP_SEE_OTHER:
				redirected = true;
				realUrl = connection.getHeaderField("Location");
				// A redirect without a Location header repeats the request to the same URL.
				if (realUrl != null) {
					currentURL = realUrl;
				}
				break;
			}
			if (redirected) {
				continue;

			} else if (okay == false) {
				if (responseCode == 403) {
					throw new RetryException("http forbidden 403 retry");
				}
				throw new NetworkErrorException("get real path error");
			}
			break;
		}
	}


	private static boolean ensureDirectory(DownloadInfo downloadInfo) {
		File dir = new File(downloadInfo.localPath);
		if(dir.exists() && dir.isDirectory()){
			return true;
		}else{
			return dir.mkdirs();
		}
	}

	/**
	 * Disconnects the task's previous connection first. Script headers are applied after the
	 * defaults, so a pair with the same name replaces a default, and an odd trailing name is
	 * ignored. The connect timeout is 15 s and the read timeout 10 s; a timeout surfaces as
	 * SocketTimeoutException, which the segment loop retries.
	 */
	private HttpURLConnection openConnection2(String url) throws IOException {
		if (this.connection != null)
			this.connection.disconnect();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestProperty("Connection", "keep-alive");
		connection.setRequestProperty("User-Agent","stagefright/1.2 (Linux;Android 4.2.2)");
		connection.setRequestProperty("Accept-Encoding", "identity");
		connection.setRequestProperty("Accept", "*/*");
		connection.setRequestProperty("x-GETzip", "supported");
		connection.setRequestProperty("Referer", url);
		connection.setRequestProperty("Cache-Control", "no-cache");

		// headers come as name/value pairs
		if (headers != null && headers.length > 1) {
			final int count = headers.length;
			for (int i = 0; i < count - 1; i += 2) {
				connection.setRequestProperty(headers[i], headers[i + 1]);
			}
		}
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(10000);

		return connection;
	}

	/**
	 * Persists progress through VideoDao, then broadcasts the video, episode and source so that
	 * receivers can refresh that entry.
	 */
	private void broadcastUpdate() {
		VideoDao.updateDownloadProgress(downloadInfo);
		Intent intent = new Intent("com.sysato.kankan.intent.action.download_update");
		intent.putExtra("video_id", downloadInfo.videoId);
		intent.putExtra("episode_id", downloadInfo.episode);
		intent.putExtra("site_type", downloadInfo.source);
		context.sendBroadcast(intent);
	}

	/**
	 * Also called from writeStream's finally block while the releaser thread may run it, so each
	 * handle is taken and nulled before it is closed, keeping a second call harmless.
	 */
	final void releaseConnections() {
			HttpURLConnection c = connection;
			connection = null;
			if (c != null) {
				c.disconnect();
			}
		HttpSession s = httpSession;
		httpSession = null;
		if(s != null){
			s.close();
		}
	}

	/**
	 * Runs releaseConnections on a new thread rather than on the caller's thread.
	 */
	private void releaseAsync(){
		new Thread(new ConnectionReleaser(this)).start();
	}
	
	/**
	 * Used after requestRestart: it deletes the temp file, clears the counters tied to it, then
	 * downloads as usual. Without a temp file, the counters are left unchanged.
	 */
	private long restartFromScratch() throws NetworkErrorException , FileExistsException,
			RetryException, InsufficientStorageException, IOException  {
		if (tempFile != null && tempFile.exists()) {
			tempFile.delete();
			downloadInfo.currentSize = 0;
			resumeOffset = 0;
			segmentBytes = 0;
		}
		return startDownload();
	}

	/**
	 * The source string tested below normally goes through HttpSession, and every other source
	 * goes through HttpURLConnection; fallbackMode swaps the two.
	 */
	private long startDownload() throws NetworkErrorException , FileExistsException,
			RetryException, InsufficientStorageException, IOException  {
		// after a 403 retry the download switches to the other HTTP client
		boolean execNewClient = false;
		if (fallbackMode) {
			if (downloadInfo.source.equals("youku")) {
				execNewClient = false;
			} else {
				execNewClient = true;
			}
		} else {
			if (downloadInfo.source.equals("youku")) {
				execNewClient = true;
			} else {
				execNewClient = false;
			}
		}
		if (execNewClient) {
			return downloadViaHttpClient();

		} else {
			return downloadViaConnection();
		}
	}

	/**
	 * An output file of exactly contentLength bytes throws FileExistsException, which the loop
	 * treats as a finished segment; an output file of any other size is deleted. Otherwise, a temp
	 * file leads to a new connection with a Range header, and a missing length on that connection
	 * drops the temp file so the segment restarts at 0. The reported length is then checked
	 * against free space before writing.
	 */
	private long downloadViaConnection()
			throws  NetworkErrorException, FileExistsException,RetryException,
			InsufficientStorageException,IOException {
		if(!DeviceInfoUtils.isNetworkConnected(context)) throw new NetworkErrorException("Network Blocked.");
		
		resolveRedirects(realUrl);
		connection = openConnection2(realUrl);
		connection.connect();

		contentLength = connection.getContentLength();

		if (outputFile.exists()) {
			if (tempFile.exists())
				tempFile.delete();
			if (contentLength == outputFile.length())
				throw new FileExistsException(
						"Output file already exists. Skipping download.");
			else
				outputFile.delete();
		} else if (tempFile.exists()) {
			resumeOffset = tempFile.length();
			connection = openConnection2(realUrl);
			connection.setRequestProperty("Range", "bytes=" + resumeOffset
					+ "-");
			contentLength = connection.getContentLength();
			if (contentLength < 0) {
				resumeOffset = 0;
				tempFile.delete();
			}
		}

		long lValide = StorageUtil.getFreeSpace(context);
		if (contentLength > lValide) {
			throw new InsufficientStorageException("Sdcard No Memory.");
		}
		if(!ensureDirectory(downloadInfo)) {
			throw new IOException("Can Not mkdir For: "+downloadInfo.videoId);
		}
		final RandomAccessFile output = new ProgressRandomAccessFile(this,
				tempFile, "rw");
		// Two-value progress sets the block size on the main thread before any byte is written.
		this.publishProgress(0, (int) contentLength);
		return writeStream(connection.getInputStream(), output);

	}

	/**
	 * Follows the same steps as downloadViaConnection but uses HttpSession, and resolveRedirects
	 * is not called. A temp file triggers a second request on a fresh session. That request
	 * carries a Range header from the temp length when the first response gave a length; otherwise
	 * the temp file is deleted first.
	 */
	private long downloadViaHttpClient()
			throws  NetworkErrorException, FileExistsException,RetryException,
			InsufficientStorageException,IOException {
		if(!DeviceInfoUtils.isNetworkConnected(context)) throw new NetworkErrorException("Network Blocked.");

		httpSession = HttpSession.newInstance(context);

		HttpGet request = new HttpGet(realUrl);
		request.addHeader("Connection", "keep-alive");
		request.addHeader("User-Agent",
				"stagefright/1.2 (Linux;Android 4.2.2)");
		request.addHeader("Accept", "*/*");

		if (headers != null && headers.length > 1) {
			final int count = headers.length;
			for (int i = 0; i < count - 1; i += 2)
				request.addHeader(headers[i], headers[i + 1]);
		}
		HttpResponse response = httpSession.execute(request);
		HttpEntity entity = response.getEntity();
		contentLength = entity.getContentLength();
		if (outputFile.exists() && contentLength == outputFile.length()) {
			if (tempFile.exists())
				tempFile.delete();
			if (contentLength == outputFile.length())
				throw new FileExistsException(
						"Output file already exists. Skipping download.");
			else
				outputFile.delete();
		} else if (tempFile.exists()) {
			resumeOffset = tempFile.length();
			if (contentLength < 0) {
				resumeOffset = 0;
				tempFile.delete();
			} else {
				request.addHeader("Range", "bytes=" + tempFile.length()+ "-");
			}
			httpSession.close();
			httpSession = HttpSession.newInstance(context);
			response = httpSession.execute(request);
			entity = response.getEntity();
			contentLength = entity.getContentLength();
		}

		long lValide = StorageUtil.getFreeSpace(context);
		if (contentLength > lValide) {
			throw new InsufficientStorageException("Sdcard No Memory.");
		}

		if(!ensureDirectory(downloadInfo)) {
			throw new IOException("Can Not mkdir For: "+downloadInfo.videoId);
		}
		
		final RandomAccessFile output = new ProgressRandomAccessFile(this,
				tempFile, "rw");
		this.publishProgress(0, (int) contentLength);
		return writeStream(entity.getContent(), output);
	}

	/**
	 * Copies is into os in 8 KB chunks, starting at resumeOffset so that a resumed segment is
	 * appended to the bytes already in the temp file. After each chunk it stops on cancel and
	 * throws NetworkErrorException if the network drops, or if Wi-Fi is lost while wifiOnly is
	 * set. The finally block closes the connections and all streams whether or not the copy
	 * finished. It returns the bytes written by this call, or -1 when either stream is null.
	 */
	public int writeStream(InputStream is, RandomAccessFile os)
			throws  NetworkErrorException, IOException {
		if (is == null || os == null)
			return -1;

		BufferedInputStream input = null;
		int transferred = 0;
		final byte[] buffer = new byte[8192];
		final int read = buffer.length;
		try {
			input = new BufferedInputStream(is, read);
			os.seek(resumeOffset);
			while (!cancelRequested) {
				int count = input.read(buffer, 0, read);
				if (count == -1) {
					break;
				}
				// Each write publishes progress through ProgressRandomAccessFile.
				os.write(buffer, 0, count);
				transferred += count;
				if(!DeviceInfoUtils.isNetworkConnected(context))
					throw new NetworkErrorException("Network Blocked.");
				if(!AppConfig.wifiConnected) {
					if(wifiOnly)
						throw new NetworkErrorException("only Wifi download open.");
				}
			}
		} catch (IOException e) {
			throw e;
		}catch (NetworkErrorException e) {
			throw e;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		} finally {
			releaseConnections();
			os.close();
			input.close();
			is.close();
		}

		return transferred;
	}

	public DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	/**
	 * Resolves the site, parses its script into segment URLs and headers, then downloads segments
	 * while downloadInfo.status stays 1. A timeout, a 403 or an IO error leads to a retry of the
	 * same segment. Network, storage and array errors end the loop, and error is kept for
	 * onPostExecute.
	 */
	@Override
	protected Long doInBackground(Void... params) {
		wifiOnly = AppPrefs.isOnlyWifiDownload(context);
		if(downloadInfo == null) return null;
		long result= 0;
		VideoSite videoSite = VideoSiteCache.getSite(downloadInfo.videoType,downloadInfo.videoId, downloadInfo.episode, null, true);
		if (videoSite == null) {
			error = new NetworkErrorException("Getting VideoSite Return NULL.");
			return ((long) -1);
		}
		// When no one is logged in and no source is set, only downloadable sites are offered.
		final int siteIndex = findSiteIndex(videoSite, downloadInfo.source,!AppPrefs.isLoggedIn(context));
		if (siteIndex < 0) {
			error = new NetworkErrorException("Getting UrlPos Return -1.");
			return ((long) -1);
		}
		downloadInfo.source = videoSite.sites[siteIndex].siteType;
		downloadInfo.sourceImage = videoSite.sites[siteIndex].name;

		broadcastUpdate();

		boolean autoHD = AppPrefs.isPlayerDefinition(context);

		final ScriptInfo scriptInfo = ScriptUtils.parseScript(videoSite.sites[siteIndex].script, autoHD);
		if (scriptInfo == null || scriptInfo.urls == null) {
			ScriptUtils.releaseScript(scriptInfo);
			error = new NetworkErrorException("Getting VideoUrl Return NULL.");
			return ((long) -1);
		}
		final String[] urls = scriptInfo.urls;
		headers = scriptInfo.headers;

		// The base URL is stored as suffix and also serves as the segment file extension.
		downloadInfo.suffix = scriptInfo.baseUrl == null ? "" : scriptInfo.baseUrl;
		downloadInfo.blockNum = urls.length;

		broadcastUpdate();

		int exception = 0;

		// finishBlock is the last completed index; example: finishBlock 2 resumes at segment 3.
		int index = downloadInfo.finishBlock + 1;
		while (downloadInfo.status == 1
				&& index < urls.length) {
			// exception counts consecutive failures, so the sixth straight failure ends the task
			// with -1.
			if (exception >= 5) {
				ScriptUtils.releaseScript(scriptInfo);
				error = new NetworkErrorException("Out Of Try Time.");
				return ((long) -1);
			}
			
			realUrl = urls[index];
			// unresolved segments are fetched from the script on demand
			if (realUrl == null || "{{PENDING}}".equals(realUrl)) {
				realUrl = ScriptUtils.getSegmentUrl(scriptInfo, index);
			}
			if (realUrl == null) {
				ScriptUtils.releaseScript(scriptInfo);
				error = new NetworkErrorException("Getting Segment Url Return NULL.");
				return ((long) -1);
			}

			// Example: localPath /sd/v/, index 3 and base URL flv give /sd/v/3.tmp and
			// /sd/v/3.flv.
			String tmpName = getTempPath(downloadInfo, index);
			tempFile = new File(tmpName);
			String fileName = getSegmentPath(downloadInfo, index,scriptInfo.baseUrl);
			outputFile = new File(fileName);

			try {
				error = null;
				if (restartPending) {
					restartPending = false;
					result = restartFromScratch();
				} else {
					result = startDownload();
				}
			} catch (NetworkErrorException e) {
				error = e;
				break;
			} catch (FileExistsException e) {
				// The existing file matches the server length, so that length is counted as
				// finished and the next segment begins without a download.
				downloadInfo.finishSize += contentLength;
				downloadInfo.finishBlock = index;
				downloadInfo.currentSize = 0;
				resumeOffset = 0;
				segmentBytes = 0;
				contentLength = -1;
				result = 0;
				error = null;
				index++;
				continue;
			} catch (InsufficientStorageException e) {
				error = e;
				break;
			} catch (SocketTimeoutException e) {
				if (userStopped) break;
				error = e;
				exception++;
				continue;
			} catch (RetryException e) {
				if (userStopped) break;
				fallbackMode = true;
				error = e;
				exception++;
				continue;
			} catch (IOException e) {
				if (userStopped) break;
				error = e;
				exception++;
				continue;
			} catch (ArrayIndexOutOfBoundsException e) {
				error = e;
				break;
			}
			this.releaseConnections();

			// If a stopped or failed attempt never learned its length, the partial-progress
			// counters are cleared.
			if ((this.isCancelRequested() || error != null) && contentLength < 0) {
				downloadInfo.currentSize = 0;
				resumeOffset = 0;
				segmentBytes = 0;
			}
			
			if (!this.isCancelRequested() && error == null) {
				// The segment is committed only on success: the temp file becomes the output file
				// and its length is added to the total. currentSize is not used here, as it is
				// updated on the main thread and may still lag behind the bytes written.
				tempFile.renameTo(outputFile);
				downloadInfo.finishSize += (int) outputFile.length();
				downloadInfo.finishBlock = index;
				downloadInfo.currentSize = 0;
				resumeOffset = 0;
				segmentBytes = 0;
				contentLength = -1;
				index++;
			}
			broadcastUpdate();
			
			// Reached only after a pass with no exception, which is why exception counts
			// consecutive failures.
			exception = 0;
			error = null;
			if(this.isCancelRequested()) break;
		}

		// Only a user stop sends onCancel from here, with the flags given to cancelDownload.
		if (userStopped && cancelRequested) {
			if (listener != null) {
				listener.onCancel(this, this.keepFiles, this.keepRecord);
			}
		}
		ScriptUtils.releaseScript(scriptInfo);
		return result;
	}

	@Override
	protected void onPreExecute() {
		// Taken once for the whole task, so elapsed time in onProgressUpdate spans all segments
		// while segmentBytes covers only the current attempt.
		startTime = System.currentTimeMillis();
		if (listener != null)
			listener.onStart(this);
	}

	/**
	 * Two values carry a new response length: the block size becomes contentLength + resumeOffset,
	 * or 0 when the length is unknown. Example: offset 1000 and length 4000 give 5000. One value
	 * is the running count from ProgressRandomAccessFile: with 2000 written, offset 1000 and
	 * length 4000, percent is 3000 * 100 / 4000 = 75 and currentSize is 3000. Speed is bytes per
	 * millisecond.
	 */
	@Override
	protected void onProgressUpdate(Integer... progress) {
			if (progress.length > 1) {
				contentLength = progress[1];
				downloadInfo.currentBlockSize= (int) (contentLength + resumeOffset);
				if (contentLength < 0)
					downloadInfo.currentBlockSize = 0;
			} else {
				elapsedTime = System.currentTimeMillis() - startTime;
				segmentBytes = progress[0].intValue();
				percent = ((segmentBytes + resumeOffset) * 100) / contentLength;
				downloadInfo.currentSize= (int) (segmentBytes + resumeOffset);
				speed = segmentBytes / elapsedTime;
				if (listener != null) {
					listener.onProgress(this);
				}
			}
	}

	/**
	 * A result of -1 or a stored error reports onError. Otherwise, a cancel reports onAborted and
	 * a finished loop reports onSuccess.
	 */
	@Override
	protected void onPostExecute(Long result) {
		if(result == -1 || error != null){
			if (listener != null) listener.onError(this, error);
		}else {
			if(cancelRequested  && listener != null){
				listener.onAborted(this);
			}else if (listener != null){
				listener.onSuccess(this);
			}
		}
	}

	/**
	 * The first call marks a user stop and stores the flags for doInBackground to report. A call
	 * made after a cancel is already set reports onCancel at once with the new flags. Stopping
	 * relies on cancelRequested rather than on AsyncTask cancellation, and connections are closed
	 * on another thread either way.
	 */
	public void cancelDownload(boolean keepFiles, boolean keepRecord) {
		super.onCancelled();
		if(cancelRequested && listener != null){
			listener.onCancel(this, keepFiles, keepRecord);
		}else{
			userStopped =  true;
			cancelRequested = true;
			this.keepFiles = keepFiles;
			this.keepRecord = keepRecord;
		}
		releaseAsync();
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		cancelRequested = true;
		releaseAsync();
	}

	/**
	 * Takes effect at the next segment attempt in doInBackground.
	 */
	public void requestRestart() {
		restartPending = true;
	}

	public boolean isCancelRequested() {
		return cancelRequested;
	}
	

	/**
	 * Holds the task only so it can call releaseConnections off the caller's thread.
	 */
	private static class ConnectionReleaser implements Runnable {
		final DownloadTask task;

		ConnectionReleaser(DownloadTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			task.releaseConnections();
		}
	}

	// reports the bytes written so far as download progress
	final static class ProgressRandomAccessFile extends RandomAccessFile {

		/**
		 * Bytes written through this instance. A new instance is made for each attempt, so the
		 * count starts at 0 and excludes resumeOffset.
		 */
		private int writed = 0;
		final DownloadTask owner;

		public ProgressRandomAccessFile(DownloadTask owner, File file,
				String mode) throws FileNotFoundException {
			super(file, mode);
			this.owner = owner;
		}

		@Override
		public void write(byte[] buffer, int byteOffset, int byteCount)
				throws IOException {
			super.write(buffer, byteOffset, byteCount);
			writed += byteCount;
			// publishProgress with one value hands the count to onProgressUpdate on the main
			// thread.
			owner.publishProgress((Integer) writed);
		}
	}


}

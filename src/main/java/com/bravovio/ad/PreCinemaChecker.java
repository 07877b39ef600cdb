/*
 * Asks the server whether an ad should play before a given video and reports the answer to a
 * PreCinemaListener on the main thread. start sends the request and arms a timeout on a
 * main-looper Handler. PreCinemaResponseHandler cancels the timeout when the reply comes, then
 * posts either a PreCinemaResultTask for onReady or the same timeout task, so a refusal or a
 * failed request also ends in onTimeout. TimeoutTask2 clears the listener after firing.
 */
package com.bravovio.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.bravovio.ad.modules.ApiCheckPreCinemaResult;
import com.bravovio.util.DeflateUtils;
import com.bravovio.web.HttpRequest;
import com.bravovio.web.RequestCallback;
import com.bravovio.web.RequestSender;

public class PreCinemaChecker {
	
	private Context context;
	private int videoId;
	PreCinemaListener listener;
	private int timeoutMillis;
	/**
	 * Package-visible so the helper classes can post to and cancel on the main thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	Runnable timeoutTask = new TimeoutTask2(this);
	private RequestCallback responseHandler = new PreCinemaResponseHandler(this);
	
	public PreCinemaChecker(Context context, int videoId, PreCinemaListener listener) {
		// The default timeout is one second.
		this(context, videoId, listener, 1);
	}
	
	public PreCinemaChecker(Context context, int videoId, PreCinemaListener listener, int timeoutSeconds) {
		this.context = context;
		this.videoId = videoId;
		this.listener = listener;
		// Seconds are converted to milliseconds; for example, 2 becomes 2000.
		this.timeoutMillis = timeoutSeconds * 1000;
	}
	
	public void start() {
		HttpRequest request = HttpRequest.create("").setBody(DeflateUtils.compress(buildCheckBody(context, videoId)));
		RequestSender.send(request, ApiCheckPreCinemaResult.class, responseHandler, 0, null);
		// If the timer fires before the reply, the listener is cleared and the reply later finds
		// nothing to notify.
		handler.postDelayed(timeoutTask, timeoutMillis);
	}
	
	private static String buildCheckBody(Context context, int videoId) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		
		sb.append("\"device\":");
		sb.append(AdDeviceInfo.getDeviceJson(context));
		sb.append(",");
		
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String ad_id = appInfo.metaData != null ? appInfo.metaData.getString("TCAD_ID") : null;
			
			sb.append("\"key\":\"");
			sb.append(ad_id);
			sb.append("\",");
		}
		catch (PackageManager.NameNotFoundException e) {
			// ignore
		}
		
		// A negative id leaves video_id out; otherwise the id is sent as a quoted string.
		if (videoId >= 0) {
			sb.append("\"video_id\":\"");
			sb.append(videoId);
			sb.append("\",");
		}
		
		sb.append("\"timestamp\":");
		sb.append((int) (System.currentTimeMillis() / 1000L));
		
		sb.append("}");
		
		return sb.toString();
	}
	
}

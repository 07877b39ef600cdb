/*
 * Turns a script into segment URLs through a native library loaded on first use. Parsing runs a
 * native state and unpacks a flat string array into a ScriptInfo that keeps the state's handle;
 * segment URLs can later be fetched per index from that handle. Work is queued on the "script"
 * executor as ResolveTask, SegmentUrlTask and CloseStateTask. releaseScript and fetchSegmentUrl
 * share the busy flag and handle under the info's lock, so closing is left to whichever side
 * finishes last.
 */
package com.bravovio.script;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravovio.task.TaskExecutor;

public class ScriptUtils {
	private static boolean nativeLoaded = false;

	private static boolean useCache = false;
	private static boolean useProxy = false;

	private static double parseSeconds(String str) {
		double seconds = 0;

		if (str != null) {
			try {
				seconds = Double.parseDouble(str);
			} catch (NumberFormatException e) {
			}
		}

		return seconds;
	}

	public static ScriptInfo parseScript(String script, boolean hd) {
		return parseWithFallback(script, hd);
	}

	/**
	 * 执行脚本
	 */
	private static ScriptInfo parseOnce(String script, boolean hd, boolean isRetry) {
		ScriptInfo scriptInfo = null;

		if (!TextUtils.isEmpty(script)) {
			// Any exception or error, including native link errors, yields null.
			try {
				int state = nativeDoString(script, isRetry);
				if (state != 0) {
					String[] allUrls = nativeGetUrls(state, hd, useProxy, useCache);

					// Example: 7 strings give 3 segments, URLs at 0-2, their durations in seconds
					// at 3-5 and baseUrl at 6; 1 or 2 strings give 0 segments and null arrays.
					if (allUrls != null && allUrls.length > 0) {
						/* 约定: 最后一个字符串是baseUrl
						 */

						final int segCount = (allUrls.length - 1) / 2;

						scriptInfo = new ScriptInfo(segCount);
						scriptInfo.nativeHandle = state;

						for (int index = 0; index < segCount; ++index) {
							scriptInfo.urls[index] = allUrls[index];

							String duration = allUrls[index + segCount];
							double seconds = parseSeconds(duration);
							// Seconds become whole ms, e.g. "12.5" gives 12500; null or
							// unparseable text gives 0.
							scriptInfo.durationsMs[index] = (int)(seconds * 1000.0);
						}

						scriptInfo.baseUrl = allUrls[allUrls.length - 1];

						scriptInfo.headers = nativeGetHeaders(state);
					}
				}
			} catch (Exception | Error e) {
			}
		}

		return scriptInfo;
	}

	/**
	 * 解析节目脚本，得到可播放的地址，以及节目单信息。
	 */
	public static void requestScript(String script, boolean hd, ScriptCallback callback,
		Bundle extras) {
		ResolveTask task = new ResolveTask(script, hd, callback, extras);
		TaskExecutor.submit("script", task);
	}

	/**
	 * 释放脚本
	 */
	public static void releaseScript(ScriptInfo info) {
		if (info != null) {
			synchronized (info) {
				final int state = info.nativeHandle;

				// A fetch in progress keeps busy set, so the close is left to fetchSegmentUrl,
				// which sees the zeroed handle when it finishes.
				if (!info.busy && state != 0) {
					CloseStateTask task = new CloseStateTask(state);
					TaskExecutor.submit("script", task);
				}
				info.nativeHandle = 0;
			}
		}
	}

	/**
	 * Loading is tried again on each call until it succeeds.
	 */
	private static void loadNativeLibrary() {
		if (!nativeLoaded) {
			try {
				System.loadLibrary("site");
				nativeLoaded = true;
			} catch (UnsatisfiedLinkError e) {
				nativeLoaded = false;
			}
		}
	}

	/**
	 * 获取下载地址
	 */
	public static void requestSegmentUrl(ScriptInfo script, int index,
		ScriptCallback callback, Bundle extras) {
		if (script != null) {
			SegmentUrlTask task = new SegmentUrlTask(script, index, callback, extras);
			TaskExecutor.submit("script", task);
		}
	}

	/**
	 *
	 * @param cache 允许使用缓存
	 */
	public static void setOptions(boolean cache, boolean proxy) {
		useCache = cache;
		useProxy = proxy;
	}

	/**
	 * Returns null without the native library; otherwise parses with the retry flag set and, if
	 * that yields nothing, once more without it.
	 */
	static ScriptInfo parseWithFallback(String script, boolean hd) {
		ScriptInfo scriptInfo = null;

		loadNativeLibrary();
		if (!nativeLoaded) {
			/* 原生库未加载，无法解析脚本
			 */
			return null;
		}

		scriptInfo = parseOnce(script, hd, true);
		if (scriptInfo == null) {
			scriptInfo = parseOnce(script, hd, false);
		}

		return scriptInfo;
	}

	public static String getSegmentUrl(ScriptInfo info, int index) {
		return fetchSegmentUrl(info, index);
	}

	/**
	 * Static synchronization lets one fetch run at a time; the info lock covers only the handle
	 * and busy flag, not the native call, so releaseScript can proceed meanwhile.
	 */
	static synchronized String fetchSegmentUrl(ScriptInfo info, int index) {
		String result = null;

		if (nativeLoaded && info != null &&
			info.urls != null && index >= 0 && index < info.urls.length) {
			final int state;
			synchronized (info) {
				state = info.nativeHandle;
				info.busy = state != 0;
			}
			if (state != 0) {
				result = nativeGetSegmentUrl(state, index);
				// A fetched URL replaces the stored one for that segment.
				if (result != null) {
					info.urls[index] = result;
				}
				final boolean released;
				synchronized (info) {
					info.busy = false;
					released = info.nativeHandle == 0;
				}

				if (released) {
					/* 获取过程中已被释放，在此关闭原生状态
					 */
					nativeCloseState(state);
				}
			}
		}

		return result;
	}

	static native void nativeCloseState(int state);

	private static native int nativeDoString(String script, boolean isRetry);

	private static native String[] nativeGetUrls(int state, boolean hd, boolean proxy, boolean cache);

	private static native String nativeGetSegmentUrl(int state, int index);

	private static native String[] nativeGetHeaders(int state);
}

/*
 * send queues the request on the three-worker "web_request" queue. There the worker fetches the
 * bytes through HttpConnectUtils.connect and parses them with fastjson into the model class. It
 * caches a non-null result under that class and posts the result, or null, to the callback through
 * a main-looper Handler.
 */
package com.bravovio.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.bravovio.task.BackgroundTask;
import com.bravovio.task.TaskExecutor;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends a request in the background, reads its JSON answer into the given model class and hands
 * it to the callback on the main thread. The last answer of each model class is kept.
 */
public class RequestSender {
	private static final String QUEUE = "web_request";
	private static final Map<Class<?>, Object> cache = new ConcurrentHashMap<Class<?>, Object>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	static {
		// Runs at class load, before any send could reach submit and make the queue with a single
		// worker.
		TaskExecutor.createQueue(QUEUE, 3);
	}

	/**
	 * @param model the class to read the answer into, or null when the answer is not read
	 * @param callback may be null
	 */
	public static void send(final HttpRequest request, final Class<?> model,
			final RequestCallback callback, final int requestId, final Bundle extras) {
		TaskExecutor.submit(QUEUE, new BackgroundTask() {
			@Override
			protected void doInBackground() {
				byte[] answer = HttpConnectUtils.connect(request);
				Object data = null;
				if (answer != null && model != null) {
					try {
						data = JSON.parseObject(new String(answer, StandardCharsets.UTF_8), model);
					} catch (RuntimeException e) {
						data = null;
					}
					if (data != null) {
						// A failed or unparsed request leaves the previous cached answer of this
						// class in place.
						cache.put(model, data);
					}
				}
				if (callback != null) {
					final Object result = data;
					mainHandler.post(() -> callback.onResult(requestId, extras, result));
				}
			}
		});
	}

	/**
	 * The last answer read into this model class, or null.
	 */
	public static Object loadCached(Class<?> model) {
		return cache.get(model);
	}
}

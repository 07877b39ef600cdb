/*
 * Keeps one ThreadPoolExecutor per name in a static map guarded by the class lock. submit makes a
 * one-worker queue on first use, while a queue made earlier with createQueue keeps the count it
 * was made with.
 */
package com.bravovio.task;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Named queues of worker threads. A queue that was never created gets one worker on first use.
 */
public class TaskExecutor {
	private static final HashMap<String, ExecutorService> queues = new HashMap<String, ExecutorService>();

	/**
	 * Makes the queue with the given number of workers; a count below 1 means one worker.
	 */
	public static synchronized void createQueue(String name, int threads) {
		// A second createQueue for an existing name is ignored, so the first count wins, e.g.
		// RequestSender's 3.
		if (!queues.containsKey(name)) {
			int count = Math.max(1, threads);
			ThreadPoolExecutor executor = new ThreadPoolExecutor(count, count, 30, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(), runnable -> {
						Thread thread = new Thread(runnable, "task-" + name);
						thread.setDaemon(true);
						return thread;
					});
			// With core timeout on, idle workers end after 30 seconds and new ones start on
			// demand. Daemon threads never keep the process alive.
			executor.allowCoreThreadTimeOut(true);
			queues.put(name, executor);
		}
	}

	public static void submit(String name, final BackgroundTask task) {
		ExecutorService executor;
		// createQueue locks the same class monitor and reenters it here. The task itself is handed
		// to the executor outside the lock.
		synchronized (TaskExecutor.class) {
			createQueue(name, 1);
			executor = queues.get(name);
		}
		executor.execute(task::doInBackground);
	}
}

/*
 * Subclasses supply doInBackground, which TaskExecutor.submit runs on a queue worker. Ids come
 * from one static counter, so they start at 1 and differ across all tasks of the process.
 */
package com.bravovio.task;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One job for a TaskExecutor queue. Each task gets its own id when it is made; the app's tasks
 * put it into their result broadcasts as "task_id".
 */
public abstract class BackgroundTask {
	private static final AtomicInteger nextId = new AtomicInteger(1);

	public Context context;
	/**
	 * Taken with getAndIncrement at construction, so tasks built on different threads still get
	 * distinct ids.
	 */
	protected final int taskId = nextId.getAndIncrement();

	public BackgroundTask() {
	}

	public BackgroundTask(Context context) {
		this.context = context;
	}

	/**
	 * The work, run on one of the queue's worker threads.
	 */
	protected abstract void doInBackground();

	/**
	 * The factories queue a task as they make it; this gives back the id that its result carries.
	 */
	public int execute() {
		// Neither runs nor queues the task; it only returns the id.
		return taskId;
	}
}

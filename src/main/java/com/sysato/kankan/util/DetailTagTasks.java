/*
 * Static entry points that build the detail-tag tasks and queue them on the shared "other"
 * TaskExecutor channel. Callers get results only through the broadcasts each task sends, not
 * through return values.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.bravovio.task.TaskExecutor;

public class DetailTagTasks {
	
	private static String taskChannel = "other";

	/**
	 * Same as fetchDetailTagsWithFlag with the flag set to true.
	 */
	public static void fetchDetailTags(Context context, int vid) {
		GetDetailTagsTask task = new GetDetailTagsTask(context, vid, true);
		TaskExecutor.submit(taskChannel, task);
	}

	public static void updateDetailTags(Context context, int vid, int gid) {
		UpdateDetailTagsTask task = new UpdateDetailTagsTask(context, vid, gid);
		TaskExecutor.submit(taskChannel, task);
	}

	public static void fetchDetailTagsWithFlag(Context context, int vid, boolean detailTags) {
		GetDetailTagsTask task = new GetDetailTagsTask(context, vid, detailTags);
		TaskExecutor.submit(taskChannel, task);
	}
	
	/**
	 * Note the argument order: name and videoId are swapped into the task's (videoId, tag)
	 * constructor order.
	 */
	public static void createDetailTags(Context context, String name, int videoId) {
		CreateDetailTagsTask task = new CreateDetailTagsTask(context, videoId, name);
		TaskExecutor.submit(taskChannel, task);
	}

	public static void autoDetailTags(Context context, String name, int videoId) {
		AutoDetailTagsTask task = new AutoDetailTagsTask(context, videoId, name);
		TaskExecutor.submit(taskChannel, task);
	}
}

/*
 * Gives cached access to people details and to per-video people lists, and sends flowers, all by
 * submitting background tasks under the "other" tag. The two get methods return a cached value or
 * null. On null they queue a task that stores its result into these shared caches and announces it
 * by broadcast, so callers retry once that broadcast arrives.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.util.SparseArray;

import com.sysato.kankan.service.types.PeopleDetailInfo;
import com.sysato.kankan.service.types.PeopleList;
import com.sysato.kankan.service.types.VideoInfo;
import com.bravovio.task.TaskExecutor;

public class FollowUtil {

	private static String taskTag = "other";

	static SparseArray<PeopleList> peopleListCache = new SparseArray<PeopleList>();
	static SparseArray<PeopleDetailInfo> peopleDetailCache = new SparseArray<PeopleDetailInfo>();

	public static PeopleDetailInfo getPeopleDetail(Context context,
			int peopleId) {
		// Repeated calls made before the task has stored a result each submit another task.
		PeopleDetailInfo info = peopleDetailCache.get(peopleId);
		if (info == null) {
			PeopleDetailTask task = new PeopleDetailTask(context, peopleId,
					null);
			TaskExecutor.submit(taskTag, task);
		}
		return info;
	}

	public static PeopleList getPeopleList(Context context, VideoInfo videoInfo) {
		PeopleList peopleList = peopleListCache.get(videoInfo.id);
		if (peopleList == null) {
			PeopleListTask task = new PeopleListTask(context, videoInfo);
			TaskExecutor.submit(taskTag, task);
		}
		return peopleList;
	}

	public static void sendFlower(Context context, int peopleId, boolean userBehavior) {
		SendFlowerTask task = new SendFlowerTask(context, peopleId, userBehavior);
		TaskExecutor.submit(taskTag, task);
	}

}

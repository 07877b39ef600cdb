/*
 * Builds the app's background tasks and submits each one to the shared "kankan" queue, returning
 * it so callers can keep a handle such as its task id. Several factories return null and submit
 * nothing when their input is unusable: an id of 0 or below, or a null video. Results come back
 * through each task's own broadcast or cache, not through the return value. getVideoInfo is the
 * only method that calls the service directly on the caller's thread.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.VideoInfo;
import com.bravovio.task.BackgroundTask;
import com.bravovio.task.TaskExecutor;

public class TaskFactory {
	private static final String TAG = TaskFactory.class.getName();

	static {
		// Runs once when the class loads, so the queue exists before any factory method submits to
		// it.
		TaskExecutor.createQueue("kankan", -1);
	}

	/**
	 * Queues a HomeCollectionsTask, which needs only the context.
	 */
	public static BackgroundTask createContextTask(Context context) {
		HomeCollectionsTask task = new HomeCollectionsTask(context);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	/**
	 * Queues a CollectionListTask for the given collection id; the overload with a callback
	 * further down builds a different task.
	 */
	public static BackgroundTask createIdTask(Context context, int collectionId) {
		CollectionListTask task = new CollectionListTask(context,
				collectionId);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	/**
	 * Returns null without submitting for ids of 0 or below; otherwise it queues a
	 * VideoInfoByIdTask with the foreground flag.
	 */
	public static BackgroundTask createFlagTask(Context context, int id,
			boolean foregroundTask) {
		VideoInfoByIdTask task = null;
		if (id <= 0)
			return task;
		task = new VideoInfoByIdTask(context, id, foregroundTask);

		TaskExecutor.submit("kankan", task);

		return task;
	}

	public static BackgroundTask createVideoRuntimeTask(Context context,
			VideoInfo video) {
		DoubanReviewsTask task = new DoubanReviewsTask(context, video);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	public static BackgroundTask createToggleTask(Context context,
			boolean enabled) {
		FeedbackTask2 task = new FeedbackTask2(context, enabled);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	/**
	 * Blocks the calling thread instead of using the queue; a service error gives null, the same
	 * as a null response.
	 */
	public static VideoInfo getVideoInfo(int id) {
		VideoInfo info = null;
		try {
			info = ServiceClient.getInstance().getVideoInfo(id);
		} catch (ServiceException e) {
		}

		return info;
	}

	public static BackgroundTask createStringIntTask(Context context,
			String keyword, int videoId) {
		SearchTask task = new SearchTask(context, keyword, videoId);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	public static BackgroundTask createReportTask(Context context,
			String source, int score, int vid, String spcode, String core,
			int num) {
		ApiVideoTask task = new ApiVideoTask(context, source, score, vid,
				spcode, core, num);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	/**
	 * Queues GetCategoriesTask, whose result reaches CategoryCache and a finish broadcast.
	 */
	public static BackgroundTask createUserTask(Context context) {
		GetCategoriesTask task = new GetCategoriesTask(context);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	public static BackgroundTask createIntTask(Context context, int userId,
			int index) {
		FeedsListTask task = new FeedsListTask(context, userId, index);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	/**
	 * Same as createFlagTask with the flag set to false, including the null return for ids of 0 or
	 * below.
	 */
	public static BackgroundTask createPositiveFlagIdTask(Context context, int id) {
		VideoInfoByIdTask task = null;
		if (id <= 0)
			return task;
		task = new VideoInfoByIdTask(context, id, false);

		TaskExecutor.submit("kankan", task);

		return task;
	}

	public static BackgroundTask createIdOnlyTask(Context context, int id) {
		VideoCacheTask task = new VideoCacheTask(context, id);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	public static BackgroundTask createHistoryTask(Context context) {
		MessageTask task = new MessageTask(context);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	/**
	 * Queues GetAlsoLikesTask, which reads video.id and writes the related list back into this
	 * object, so video must not be null.
	 */
	public static BackgroundTask createVideoDetailTask(Context context,
			VideoInfo video) {
		GetAlsoLikesTask task = new GetAlsoLikesTask(context, video);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	public static BackgroundTask createVideoEpisodeTask(Context context,
			VideoInfo video, int dp, int dcdn) {
		EpisodeDetailTask task = new EpisodeDetailTask(context, video, dp, dcdn);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	/**
	 * Each call sends a new request, even when the keyword repeats.
	 */
	public static BackgroundTask createKeywordTask(Context context,
			String keyword) {
		GetSearchCandidatesTask task = new GetSearchCandidatesTask(context,
				keyword);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	/**
	 * Takes a callback instead of a foreground flag; ids of 0 or below give null and nothing is
	 * submitted.
	 */
	public static BackgroundTask createIdTask(Context context, int id,
			VideoInfoCallback callback) {
		VideoInfoByIdTask task = null;
		if (id <= 0)
			return task;
		task = new VideoInfoByIdTask(context, id, callback);

		TaskExecutor.submit("kankan", task);

		return task;
	}

	public static BackgroundTask createStringTask(Context context, String name) {
		FilterTask task = new FilterTask(context, name);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	/**
	 * Queues CheckScoredTask with no check on the id, unlike the video-info factories.
	 */
	public static BackgroundTask createPositiveIdTask(Context context, int id) {
		CheckScoredTask task = new CheckScoredTask(context, id);

		TaskExecutor.submit("kankan", task);

		return task;
	}

	public static BackgroundTask createSimpleTask(Context context) {
		RecommendationTask task = new RecommendationTask(context);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	public static BackgroundTask createCategoryTask(Context context) {
		ShakeVideoTask task = new ShakeVideoTask(context);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	/**
	 * Passes both ints to SetScoreTask in the order given.
	 */
	public static BackgroundTask createIntPairTask(Context context, int id,
			int index) {
		SetScoreTask task = new SetScoreTask(context, id, index);

		TaskExecutor.submit("kankan", task);
		return task;
	}

	/**
	 * A null video gives null and nothing is queued; callers must handle that return.
	 */
	public static BackgroundTask createVideoInfoTask(Context context,
			VideoInfo video) {
		VideoInfoTask task = null;
		if (video == null)
			return task;
		task = new VideoInfoTask(context, video);

		TaskExecutor.submit("kankan", task);

		return task;
	}

	/**
	 * Like createVideoInfoTask, but queues a VideoAddressTask; a null video gives null.
	 */
	public static BackgroundTask createVideoDetailTaskOptional(Context context,
			VideoInfo video) {
		VideoAddressTask task = null;
		if (video == null)
			return task;
		task = new VideoAddressTask(context, video);

		TaskExecutor.submit("kankan", task);

		return task;
	}
}

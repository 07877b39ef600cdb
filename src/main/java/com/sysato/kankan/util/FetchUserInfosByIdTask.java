/*
 * Loads one page of a user's follows and passes the outcome to FeedCache, keyed by user id and
 * taskId, and then to the optional callback. On success the cache receives the result and the
 * callback gets onUserInfosLoaded. Otherwise the cache request is cancelled and the callback gets
 * onFinish. This task sends no broadcast.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.sysato.kankan.cache.FeedCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.ApiSocketIOLoadMultiUserBasicInfosResult;
import com.bravovio.task.BackgroundTask;

public class FetchUserInfosByIdTask extends BackgroundTask {

    private String userId;
    private int page;
    private MultiUserInfosCallback callback;

    /**
     * The second argument is stored as userId and the third as page.
     */
    public FetchUserInfosByIdTask(Context context, String userIds, int page,
                                  MultiUserInfosCallback callback) {
        this.context = context;
        this.userId = userIds;
        this.page = page;
        this.callback = callback;
    }

    @Override
    protected void doInBackground() {
        ApiSocketIOLoadMultiUserBasicInfosResult result = null;
        try {
            // Any exception, including a runtime one, leaves result null and is treated as
            // failure.
            result = ServiceClient.getInstance().getFollows(this.userId, page);
        } catch (Exception e) {
            // do nothing
        }
        // The cache is settled before the callback runs, so whatever the callback triggers finds
        // the cache already updated or cancelled.
        if (result != null && result.isSuccess()) {
            FeedCache.onFeedResult(userId, taskId, result);
        } else {
            FeedCache.cancelRequest(userId, taskId);
        }
        if (callback != null) {
            if (result != null && result.isSuccess()) {
                callback.onUserInfosLoaded(result);
            } else {
                callback.onFinish();
            }
        }
    }

}

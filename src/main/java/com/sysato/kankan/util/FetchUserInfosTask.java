/*
 * Loads one page of a user's followers and passes the outcome first to UserBasicInfoCache, keyed
 * by user id and taskId, then to the optional callback. A successful result is applied to the
 * cache and delivered through onUserInfosLoaded. A failure cancels the cache request and calls
 * onFinish. No broadcast is sent.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.sysato.kankan.cache.UserBasicInfoCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.ApiSocketIOLoadMultiUserBasicInfosResult;
import com.bravovio.task.BackgroundTask;

public class FetchUserInfosTask extends BackgroundTask {

    private String userId;
    private int page;
    private MultiUserInfosCallback callback;

    /**
     * str is stored as userId and type as page.
     */
    public FetchUserInfosTask(Context context, String str, int type,
            MultiUserInfosCallback callback) {
        this.context = context;
        this.userId = str;
        this.page = type;
        this.callback = callback;
    }

    @Override
    protected void doInBackground() {
        ApiSocketIOLoadMultiUserBasicInfosResult result = null;
        try {
            result = ServiceClient.getInstance().getFollowers(this.userId, page);
        } catch (Exception e) {
            // do nothing
        }
        // The cache is updated or cancelled before the callback, so the callback sees the cache in
        // its final state for this taskId.
        if (result != null && result.isSuccess()) {
            UserBasicInfoCache.onLoadResult(userId, taskId, result);
        } else {
            UserBasicInfoCache.cancelRequest(userId, taskId);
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

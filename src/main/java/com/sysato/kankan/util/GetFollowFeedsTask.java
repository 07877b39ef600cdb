/*
 * Fetches one page of the followed-users feed. The result goes to FollowFeedCache, keyed by the
 * current user id from AppPrefs and by taskId, and then get_follow_feeds_finish is broadcast with
 * the task id and a success flag.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.cache.FollowFeedCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.ApiFeedsListResult;
import com.bravovio.task.BackgroundTask;

public class GetFollowFeedsTask extends BackgroundTask {

    private int page;

    /**
     * The type argument is the page number.
     */
    public GetFollowFeedsTask(Context context, int type) {
        this.context = context;
        this.page = type;
    }

    @Override
    protected void doInBackground() {
        ApiFeedsListResult result = null;
        try {
            // Only ServiceException is caught here.
            result = ServiceClient.getInstance().getUserFeeds(page);
        } catch (ServiceException e) {
            // do nothing
        }

        if (result != null && result.isSuccess()) {
            FollowFeedCache.applyResult(AppPrefs.getUserId(context), taskId, result);
        } else {
            // On failure, loadPage is called with the same user key and taskId in place of
            // applyResult.
            FollowFeedCache.loadPage(AppPrefs.getUserId(context), taskId);
        }

        Intent intent = new Intent("com.sysato.kankan.intent.action.get_follow_feeds_finish");
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", taskId);
        bundle.putBoolean("success", (result != null && result.isSuccess()));
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}

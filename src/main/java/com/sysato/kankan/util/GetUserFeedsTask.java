/*
 * Fetches news feeds for the given user id and updates NewsFeedCache, keyed by taskId only. It
 * then broadcasts get_user_feeds_finish with the task id and a success flag.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.cache.NewsFeedCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.FeedsNewsResult;
import com.bravovio.task.BackgroundTask;

public class GetUserFeedsTask extends BackgroundTask {

    private long userId;

    public GetUserFeedsTask(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public void doInBackground() {
        FeedsNewsResult result = null;

        try {
            result = ServiceClient.getInstance().getFeedsNews(userId);
        } catch (ServiceException e) {
            // do nothing
        }

        // userId is used only in the request. The cache calls take only taskId, so results for
        // different users are told apart by task.
        if (result != null && result.isSuccess()) {
            NewsFeedCache.applyResult(taskId, result);
        } else {
            NewsFeedCache.loadPage(taskId);
        }

        Intent intent = new Intent("com.sysato.kankan.intent.action.get_user_feeds_finish");
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", taskId);
        bundle.putBoolean("success", (result != null && result.isSuccess()));
        intent.putExtras(bundle);
        context.sendBroadcast(intent);

    }

}

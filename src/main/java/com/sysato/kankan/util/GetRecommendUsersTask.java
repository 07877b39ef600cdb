/*
 * Fetches recent collections and stores them in RecommendUserCache under the fixed key "key", then
 * broadcasts get_recommend_user with the task id and a success flag.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.cache.RecommendUserCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.CollectionList;
import com.bravovio.task.BackgroundTask;

public class GetRecommendUsersTask extends BackgroundTask {

    public GetRecommendUsersTask(Context context) {
        super(context);
    }

    @Override
    public void doInBackground() {
        CollectionList result = null;

        try {
            result = ServiceClient.getInstance().getRecentCollections();
        } catch (ServiceException e) {
            // do nothing
        }

        // Cache handling and the broadcast flag follow different rules. For example, an items
        // array of length 0 goes to applyResult but is reported as success false. Only a null
        // result or null items falls back to loadPage.
        if (result != null && result.items != null) {
            RecommendUserCache.applyResult("key", taskId, result);
        } else {
            RecommendUserCache.loadPage("key", taskId);
        }

        Intent intent = new Intent("com.sysato.kankan.intent.action.get_recommend_user");
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", taskId);
        bundle.putBoolean("success",
                (result != null && result.items != null && result.items.length > 0));
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

}

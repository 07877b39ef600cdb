/*
 * Fronts one static NewsFeedEntry holding the user's news feed, paged by the id of the last feed
 * item received. getFeeds reads through the entry, and refresh asks it to fetch the next page.
 * applyResult passes each reply with its request id, so the entry can drop replies it is not
 * waiting for. fetchFeeds starts the task with that last id, or broadcasts a failure when offline.
 */
package com.sysato.kankan.cache;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.types.FeedsNewsResult;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;

import java.util.ArrayList;

public class NewsFeedCache {
    private static NewsFeedEntry feeds = new NewsFeedEntry();
    public static final String TAG = NewsFeedCache.class.getCanonicalName();

    public static ArrayList getFeeds(Context context) {
        if (feeds == null) {
            feeds = new NewsFeedEntry();
        }

        return (ArrayList)feeds.getData(context);
    }

    public static void reset() {
        feeds.reset();
    }

    public static void loadPage(int requestId) {
        if (feeds != null)
            feeds.cancelRequest(requestId);
    }

    public static void applyResult(int requestId, FeedsNewsResult result) {
        if (feeds != null){
            feeds.applyResult(requestId, result);
        }
    }

    /**
     * Returns -1 when offline; the entry stores it as pendingId, so the next refresh can try
     * again.
     */
    static int fetchFeeds(Context context, long lastId) {
        int requestId = -1;
        if (!AppConfig.networkAvailable) {
            Intent intent = new Intent("com.sysato.kankan.intent.action.get_user_feeds_finish");
            intent.putExtra("success", false);
            context.sendBroadcast(intent);
        } else {
            requestId = AccountHelper.createUserFeedsTask(context, lastId).execute();
        }

        return requestId;
    }

    public static void refresh(Context context) {
        if (feeds != null) {
            feeds.refresh(context);
        }
    }

    public static boolean isEmpty() {
        return feeds.isEmpty();
    }

    /**
     * Returns the entry's total, which stays -1 until a matching reply with a non-null result
     * arrives.
     */
    public static int getTotal() {
        if (feeds == null) {
            return -1;
        }
        return feeds.getTotal();
    }
}

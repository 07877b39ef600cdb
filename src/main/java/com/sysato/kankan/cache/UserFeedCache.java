/*
 * Keeps one FeedListCache per user id in a static table for each user's own feed. Every public
 * method except clearAll returns at once on a null id. getFeeds, loadPage and applyResult create
 * the entry on first use, while hasMore and refresh use only an existing one. Replies go to the
 * entry's onPageLoaded with their request id, and refresh calls its ensureLoaded. fetchFeeds takes
 * the user id and a page: it returns -1 for a null id, broadcasts a failure when offline, and
 * otherwise starts a task and returns its request id.
 */
package com.sysato.kankan.cache;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.types.ApiFeedsListResult;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class UserFeedCache {
    private static Hashtable cache = new Hashtable();

    public static ArrayList getFeeds(Context context, String userId) {
        if (userId == null) {
            return null;
        }
        FeedListCache feedList = (FeedListCache) cache.get(userId);
        if(feedList==null) {
            feedList = new FeedListCache(userId);
            cache.put(userId, feedList);
        }
        return (ArrayList)feedList.getData(context);
    }

    public static void clearAll() {
        for (Iterator iterator = cache.keySet().iterator(); iterator.hasNext(); ) {
            // Keys are Strings because only String user ids are ever stored.
            String key = (String)iterator.next();
            FeedListCache feedList = (FeedListCache)cache.get(key);
            feedList.reset();
        }
        // Each entry is reset before the table is emptied, so the next getFeeds starts a new one.
        cache.clear();
    }

    public static void loadPage(String userId, int requestId) {
        if(userId == null){
            return;
        }
        FeedListCache feedList = (FeedListCache)cache.get(userId);

        if(feedList==null){
            feedList = new FeedListCache(userId);
            cache.put(userId, feedList);
        }
        // Only passes requestId to the entry's cancelRequest; nothing is fetched.
        feedList.cancelRequest(requestId);
    }

    public static void applyResult(String userId, int requestId, ApiFeedsListResult result) {
        if(userId == null){
            return;
        }
        FeedListCache feedList = (FeedListCache)cache.get(userId);
        if(feedList==null) {
            feedList = new FeedListCache(userId);
            cache.put(userId, feedList);
        }
        feedList.onPageLoaded(requestId, result);
    }

    public static boolean hasMore(String userId) {
        if(userId == null) {
            return false;
        }
        FeedListCache feedList = (FeedListCache)cache.get(userId);

        if(feedList==null) {
            return false;
        }

        return feedList.hasMore;
    }

    /**
     * A null id returns -1 without a broadcast. The offline broadcast uses the get_user_feed
     * action with success false.
     */
    static int fetchFeeds(Context context, String userId, int page) {
        if (userId == null) {
            return -1;
        }

        int requestId = -1;

        if (!AppConfig.networkAvailable) {
            Intent intent = new Intent("com.sysato.kankan.intent.action.get_user_feed");
            intent.putExtra("success", false);
            context.sendBroadcast(intent);
        } else {
            requestId = AccountHelper.createUserIndexTask(context, userId, page).execute();
        }

        return requestId;
    }

    /**
     * Does nothing for a user whose feed was never requested, so getFeeds has to come first.
     */
    public static void refresh(Context context, String userId) {
        if (userId == null) {
            return;
        }
        FeedListCache feedList = (FeedListCache)cache.get(userId);

        if (feedList != null)
            feedList.ensureLoaded(context);
    }
}

/*
 * Keeps one FollowFeedEntry per user key in a static table for the feed of followed accounts.
 * Every public method returns at once (with null, nothing or false) for a null key, since
 * Hashtable rejects null keys. getFeeds, loadPage and applyResult create the entry on first use,
 * clear resets and removes it, and refresh and hasMore touch only an existing entry. The entry
 * fetches through fetchFeeds with its page number, and replies come back via applyResult tagged
 * with the request id, so the entry can drop stale ones.
 */
package com.sysato.kankan.cache;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.types.ApiFeedsListResult;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;

import java.util.ArrayList;
import java.util.Hashtable;

public class FollowFeedCache {
    private static Hashtable cache = new Hashtable();

    public static ArrayList getFeeds(Context context, String userKey) {

        if(userKey == null){
            return null;
        }

        FollowFeedEntry entry = (FollowFeedEntry)cache.get(userKey);
        if(entry==null) {
            entry = new FollowFeedEntry(userKey);
            cache.put(userKey, entry);
        }

        return (ArrayList)entry.getData(context);
    }

    public static void clear(String userKey) {
        if(userKey == null){
            return;
        }

        FollowFeedEntry entry = (FollowFeedEntry)cache.get(userKey);
        if (entry != null) {
            entry.reset();
            // After removal, the next getFeeds builds a fresh entry that starts again at page 0.
            cache.remove(userKey);
        }
    }

    public static void loadPage(String userKey, int requestId) {
        if(userKey == null){
            return;
        }

        FollowFeedEntry entry = (FollowFeedEntry)cache.get(userKey);
        if (entry == null) {
            entry = new FollowFeedEntry(userKey);
            cache.put(userKey, entry);
        }
        // Only hands requestId to the entry's cancelRequest; no fetch starts here.
        entry.cancelRequest(requestId);
    }

    public static void applyResult(String userKey, int requestId, ApiFeedsListResult result) {
        if(userKey == null){
            return;
        }
        FollowFeedEntry entry = (FollowFeedEntry)cache.get(userKey);
        if (entry == null) {
            entry = new FollowFeedEntry(userKey);
            cache.put(userKey, entry);
        }
        entry.applyResult(requestId, result);
    }

    /**
     * Takes only the page number. When offline it broadcasts the get_follow_feeds_finish action
     * with success false and returns -1.
     */
    static int fetchFeeds(Context context, int page) {
        int requestId = -1;

        if (!AppConfig.networkAvailable) {
            Intent intent = new Intent("com.sysato.kankan.intent.action.get_follow_feeds_finish");
            intent.putExtra("success", false);
            context.sendBroadcast(intent);
        } else {
            requestId = AccountHelper.createFollowFeedsTask(context, page).execute();
        }

        return requestId;
    }

    public static void refresh(Context context, String userKey) {
        if(userKey == null){
            return;
        }
        FollowFeedEntry entry = (FollowFeedEntry)cache.get(userKey);

        if (entry != null)
            entry.refresh(context);
    }

    /**
     * Returns false for a null key, for an unknown key, or after a short page.
     */
    public static boolean hasMore(String userKey) {
        if(userKey == null){
            return false;
        }
        FollowFeedEntry entry = (FollowFeedEntry)cache.get(userKey);

        if(entry==null) return false;

        return entry.hasMore;
    }
}

/*
 * Keeps one paging feed entry per integer feed id in a static table and routes requests and
 * results to it. getFeeds, loadPage and applyResult create the entry on first use, while clear,
 * refresh and hasMore only act on an existing one. To fetch, the entry calls fetchFeeds with its
 * feed id and the id of the last item it holds, and when offline fetchFeeds broadcasts a failure
 * instead of starting a task. Results come back through applyResult with the request id the task
 * returned, and the entry keeps them only if that id is the one it is waiting for.
 */
package com.sysato.kankan.cache;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.types.ApiFeedsListResult;
import com.sysato.kankan.util.TaskFactory;
import com.bravovio.AppConfig;

import java.util.ArrayList;
import java.util.Hashtable;

public class DetailFeedCache {
    /**
     * Keyed by Integer.valueOf(feedId) and holds only DetailFeedEntry values.
     */
    private static Hashtable cache = new Hashtable();

    public static ArrayList getFeeds(Context context, int feedId) {
        DetailFeedEntry entry = (DetailFeedEntry)cache.get(Integer.valueOf(feedId));

        if(entry==null) {
            entry = new DetailFeedEntry(feedId);
            cache.put(Integer.valueOf(feedId), entry);
        }

        return (ArrayList)entry.getData(context);
    }

    public static void clear(int feedId) {
        DetailFeedEntry entry = (DetailFeedEntry)cache.get(Integer.valueOf(feedId));
        if (entry != null) {
            entry.reset();
            cache.remove(Integer.valueOf(feedId));
        }
    }

    /**
     * Starts no fetch: it makes sure an entry exists and hands requestId to the entry's
     * cancelRequest.
     */
    public static void loadPage(int feedId, int requestId) {
        DetailFeedEntry entry = (DetailFeedEntry)cache.get(Integer.valueOf(feedId));
        if (entry == null) {
            entry = new DetailFeedEntry(feedId);
            cache.put(Integer.valueOf(feedId), entry);
        }
        entry.cancelRequest(requestId);
    }

    public static void applyResult(int feedId, int requestId, ApiFeedsListResult result) {
        DetailFeedEntry entry = (DetailFeedEntry)cache.get(Integer.valueOf(feedId));
        if (entry == null) {
            entry = new DetailFeedEntry(feedId);
            cache.put(Integer.valueOf(feedId), entry);
        }
        entry.applyResult(requestId, result);
    }

    /**
     * When offline it broadcasts the get_detail_feed action with success false, so listeners still
     * hear back, and returns -1; otherwise it returns the id from executing the task. A -1 lands
     * in the entry's pendingId, so a later refresh may try again.
     */
    static int fetchFeeds(Context context, int feedId, int lastItemId) {
        int requestId = -1;
        if (!AppConfig.networkAvailable) {
            Intent intent = new Intent("com.sysato.kankan.intent.action.get_detail_feed");
            intent.putExtra("success", false);
            context.sendBroadcast(intent);
        } else {
            requestId = TaskFactory.createIntTask(context, feedId, lastItemId).execute();
        }
        return requestId;
    }

    public static void refresh(Context context, int feedId) {
        DetailFeedEntry entry = (DetailFeedEntry)cache.get(Integer.valueOf(feedId));
        if (entry != null)
            entry.refresh(context);
    }

    /**
     * Returns false both for an unknown feed and for one whose last page was short.
     */
    public static boolean hasMore(int feedId) {
        DetailFeedEntry entry = (DetailFeedEntry)cache.get(Integer.valueOf(feedId));
        if(entry==null) return false;
        return entry.hasMore;
    }
}

/*
 * Caches recommended-user lists per string key in a static table of RecommendUserEntry objects.
 * Only getUsers creates entries: loadPage and applyResult do nothing for a key that has no entry
 * yet, and hasMore returns false for one. clearAll resets each entry and then empties the table.
 * Fetching goes through fetchUsers, which returns -1 for a null key, broadcasts a failure when
 * offline, and otherwise starts a task.
 */
package com.sysato.kankan.cache;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.types.CollectionList;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class RecommendUserCache {
    private static Hashtable cache = new Hashtable();

    public static ArrayList getUsers(Context context, String key) {
        RecommendUserEntry entry = (RecommendUserEntry)cache.get(key);
        if (entry == null) {
            entry = new RecommendUserEntry(key);
            cache.put(key, entry);
        }

        return (ArrayList)entry.getData(context);
    }

    public static void clearAll() {
        for (Iterator iterator = cache.keySet().iterator(); iterator.hasNext(); ) {
            // The cast holds because getUsers stores only String keys.
            String key = (String)iterator.next();
            RecommendUserEntry entry = (RecommendUserEntry)cache.get(key);
            entry.reset();
        }
        // Emptying the table after the resets means the next getUsers builds a new entry.
        cache.clear();
    }

    public static void loadPage(String key, int requestId) {
        RecommendUserEntry entry = (RecommendUserEntry)cache.get(key);
        if (entry != null){
            entry.cancelRequest(requestId);
        }
    }

    public static void applyResult(String key, int requestId, CollectionList list) {
        RecommendUserEntry entry = (RecommendUserEntry)cache.get(key);
        if (entry != null)
            entry.applyResult(requestId, list);
    }

    public static boolean hasMore(String key) {
        RecommendUserEntry entry = (RecommendUserEntry)cache.get(key);

        if(entry==null) return false;
        return entry.hasMore;
    }

    static int fetchUsers(Context context, String key, int page) {
        // A null key returns -1 with no broadcast.
        if (key == null) {
            return -1;
        }

        int requestId = -1;

        if (!AppConfig.networkAvailable) {
            Intent intent = new Intent("com.sysato.kankan.intent.action.get_recommend_user");
            intent.putExtra("success", false);
            context.sendBroadcast(intent);
        } else {
            requestId = AccountHelper.createRecommendUsersTask(context).execute();
        }

        return requestId;
    }
}

/*
 * Caches filter lists per content type, each in a FilterEntry keyed by a VideoCacheKey built from
 * the type alone. getFilters creates the entry on first use and asks it for data. setFilters packs
 * three filter arrays into one array of three rows and passes it to the entry with the request id,
 * and setPage hands a request id to the entry's cancelRequest. Both setters do nothing for a type
 * that has no entry yet. When the entry needs data it calls fetchFilters, which broadcasts a
 * failure when offline or otherwise starts a task for the type.
 */
package com.sysato.kankan.cache;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.types.FilterList;
import com.sysato.kankan.util.TaskFactory;
import com.bravovio.AppConfig;

import java.util.Hashtable;
import java.util.Set;

public class FilterCache {
    private static Hashtable entries = new Hashtable();

    public static void resetAll() {
        // Resets every entry but leaves them all in the table.
        for (VideoCacheKey key : (Set<VideoCacheKey>) entries.keySet()) {
            FilterEntry entry = (FilterEntry) entries.get(key);
            entry.reset();
        }
    }

    public static void setPage(String type, int requestId) {
        // The key is built the same way in every method, with -1 and null for the other parts, so
        // all calls for one type address one entry.
        VideoCacheKey key = new VideoCacheKey(type, -1, -1, null, null);
        FilterEntry entry = (FilterEntry) entries.get(key);

        if (entry != null) {
            entry.cancelRequest(requestId);
        }
    }

    public static void setFilters(String type, int requestId, FilterList.FilterItem[] firstFilters, FilterList.FilterItem[] secondFilters, FilterList.FilterItem[] thirdFilters) {
        VideoCacheKey key = new VideoCacheKey(type, -1, -1, null, null);
        FilterEntry entry = (FilterEntry) entries.get(key);
        if (entry != null) {
            // The row order is fixed: first, second, then third filters.
            FilterList.FilterItem[][] filters = {
                firstFilters,
                secondFilters,
                thirdFilters
            };
            entry.onDataLoaded(requestId, filters);
        }
    }

    public static FilterList.FilterItem[][] getFilters(Context context, String type) {
        // A null context returns null without creating an entry.
        if(context == null) {
            return null;
        }
        VideoCacheKey key = new VideoCacheKey(type, -1, -1, null, null);
        FilterEntry entry = (FilterEntry) entries.get(key);
        if (entry == null) {
            entry = new FilterEntry(key);
            entries.put(key, entry);
        }
        return (FilterList.FilterItem[][]) entry.getData(context);
    }

    static int fetchFilters(Context context, VideoCacheKey key) {
        // A null key returns -1 without any broadcast.
        if (key == null) {
            return -1;
        }

        int requestId = -1;

        if (!AppConfig.networkAvailable) {
            // The broadcast carries the type, so a listener can tell which filter list failed.
            Intent intent = new Intent("com.sysato.kankan.intent.action.get_filter_cache");
            intent.putExtra("type", key.type);
            intent.putExtra("success", false);
            context.sendBroadcast(intent);
        } else {
            requestId = TaskFactory.createStringTask(context, key.type).execute();
        }

        return requestId;
    }

    /**
     * True only until getFilters has been called for some type; resetAll removes no entries, so
     * this stays false after a reset.
     */
    public static boolean isEmpty() {
        return entries.isEmpty();
    }
}

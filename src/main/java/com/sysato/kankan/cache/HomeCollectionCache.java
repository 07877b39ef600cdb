/*
 * Wraps one shared HomeCollectionEntry, with no key, for the home screen's collections. Reads go
 * through the entry's getData and results through onDataLoaded with the request id, while loadPage
 * only hands the id to cancelRequest. The entry fetches via fetchCollections, which broadcasts a
 * failure and returns -1 when offline.
 */
package com.sysato.kankan.cache;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.types.Collections;
import com.sysato.kankan.util.TaskFactory;
import com.bravovio.AppConfig;

public class HomeCollectionCache {
    /**
     * Created once with the class and never replaced; clear resets it instead.
     */
    private static HomeCollectionEntry entry = new HomeCollectionEntry();

    public static Collections getCollections(Context context) {
        return (Collections)entry.getData(context);
    }

    public static void clear() {
        entry.reset();
    }

    public static void loadPage(int requestId) {
        entry.cancelRequest(requestId);
    }

    public static void applyResult(int requestId, Collections collections) {
        entry.onDataLoaded(requestId, collections);
    }

    public static boolean isEmpty() {
        return entry.isEmpty();
    }

    static int fetchCollections(Context context) {
        int requestId = -1;

        if (!AppConfig.networkAvailable) {
            Intent intent = new Intent("com.sysato.kankan.intent.action.get_home_collections_finish");
            intent.putExtra("success", false);
            context.sendBroadcast(intent);
        } else {
            requestId = TaskFactory.createContextTask(context).execute();
        }

        return requestId;
    }
}

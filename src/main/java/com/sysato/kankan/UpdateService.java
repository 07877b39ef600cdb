/*
 * Background service that, on each start, fetches push messages newer than the stored last id and
 * runs one of two sync jobs. It counts outstanding jobs in running and stops itself once onFinish
 * has brought that count to zero. A receiver for finish_update lives from onCreate to onDestroy.
 */
package com.sysato.kankan;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.sysato.kankan.api.ApiClient;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.UpdateHelper;
import com.bravovio.util.PreferenceUtils;

/**
 * Runs after the start: shows the newest push message, and syncs the favourites (when asked) and
 * the favourite videos' new episodes. It stops once both the push message and the update are done.
 */
public class UpdateService extends Service {
    /**
     * Jobs still outstanding across all starts: each start adds one for the push fetch and one for
     * the sync.
     */
    private int running;
    private UpdateFinishReceiver receiver;

    public static void start(Context context, boolean syncFavourites) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("sync_favourites", syncFavourites);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new UpdateFinishReceiver(this);
        registerReceiver(receiver, new IntentFilter("com.sysato.kankan.intent.action.finish_update"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Counted before either job starts, so an early onFinish cannot stop the service too soon.
        // Two starts in a row give 4, and the service keeps running until four onFinish calls.
        running += 2;
        // The id is stored as a string and parsed; with none stored, the fetch starts from id 0.
        ApiClient.fetchPushMessages(AppUtils.parseInt(PreferenceUtils.getString(this, "last_push_message_id", "0")),
                new PushMessageCallback(this));
        // The intent can be null, and then only channel updates are synced.
        if (intent != null && intent.getBooleanExtra("sync_favourites", false)) {
            UpdateHelper.syncFavourites(this);
        } else {
            UpdateHelper.syncChannelUpdates(this);
        }
        return START_NOT_STICKY;
    }

    void onFinish() {
        // Stops on reaching zero or below, so extra calls cannot leave the service running.
        if (--running <= 0) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.sysato.kankan.activity.player;

import android.os.Looper;

/**
 * Background thread that owns the player handler's looper.
 */
class PlayerLooperThread extends Thread {
    final PlayerActivity activity;

    PlayerLooperThread(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Looper.prepare();

        // The handler must be built after Looper.prepare so it binds to this thread.
        activity.playerHandler = new PlayerMessageHandler(activity);
        // A reset asked for before the handler existed is run once here and the flag cleared.
        if (activity.pendingReset) {
            activity.pendingReset = false;
            activity.loadPlaybackState();
        }

        // Blocks until the looper quits.
        Looper.loop();
    }
}

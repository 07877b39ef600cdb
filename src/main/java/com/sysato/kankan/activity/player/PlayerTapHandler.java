/*
 * Delivers the delayed message 3 that PlayerTouchListener posts on a touch down, and turns it into
 * a single tap. A second down, a drag, a swipe or a cancel removes the message before it fires.
 */
package com.sysato.kankan.activity.player;

import android.os.Handler;
import android.os.Message;

class PlayerTapHandler extends Handler {
    final PlayerTouchListener touchListener;

    PlayerTapHandler(PlayerTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                touchListener.handleSingleTap();
                break;
        }
    }
}

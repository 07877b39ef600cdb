/*
 * Dispatches player commands by message code to the activity. The no-argument Handler constructor
 * binds it to the looper of the thread that creates it; PlayerLooperThread creates it after
 * Looper.prepare. Most codes call one activity method. Codes 35 and 49 first check that playState
 * is 2 or 3, and code 49 reposts itself to poll the position.
 */
package com.sysato.kankan.activity.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bravovio.script.ScriptInfo;

class PlayerMessageHandler extends Handler {
    final PlayerActivity activity;

    PlayerMessageHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.loadPlaybackState();
                break;

            case 1:
                activity.loadVideoInfo();
                break;

            case 2:
                activity.loadVideoSite();
                break;

            case 16:
                // arg1 is passed through and obj must be a ScriptInfo.
                activity.playSource(msg.arg1, (ScriptInfo) msg.obj);
                break;

            case 17:
                // The startPlayback flag is true only when arg1 is exactly 1; any other value
                // gives false.
                activity.startPlayback(msg.arg1 == 1 ? true : false);
                break;

            case 18:
                activity.retryCurrentSource();
                break;

            case 19:
                activity.pausePlayer();
                break;

            case 20:
                activity.playPreviousEpisode();
                break;

            case 21:
                activity.playNextEpisode();
                break;

            case 22:
                activity.playSegment(msg.arg1);
                break;

            case 23:
                activity.onPlaybackStarted();
                break;

            // Where default sits among the cases does not matter in Java; it still only catches
            // codes that no case matches.
            default:
                break;

            case 24:
                activity.onPlaybackCompleted();
                break;

            case 25:
                activity.advanceSource();
                break;

            case 32:
                activity.resumePlayback();
                break;

            case 33:
                activity.pausePlayback();
                break;

            case 34:
                activity.seekTo(msg.arg1);
                break;

            case 35:
                // The arg1 offset is added to the current position. For example, segmentPosition
                // 40000 with arg1 -15000 seeks to 25000. Outside states 2 and 3 the message is
                // dropped.
                if (activity.playState == 2
                        || activity.playState == 3) {
                    activity.seekTo(activity.segmentPosition + msg.arg1);
                }

                break;

            case 37:
                activity.releasePlayer();
                break;

            case 38:
                activity.startPlayer();
                break;

            case 48:
                activity.quitPlayerLooper();
                break;

            // Polls once a second while playState is 2 or 3. It stores the player position, and
            // when the control panel is visible it also posts a progress update to the UI handler.
            // The loop stops on its own once playState leaves 2 and 3 or playerHandler is null.
            case 49:
                if (activity.playState == 2
                        || activity.playState == 3) {
                    activity.segmentPosition = activity.playerController.getPosition();
                    if (activity.controlPanel.getVisibility() == View.VISIBLE) {
                        // updateProgressTask goes through activity.handler because this code runs
                        // on the handler's own looper thread.
                        activity.handler.post(activity.updateProgressTask);
                    }

                    if (activity.playerHandler != null) {
                        activity.playerHandler
                                .sendEmptyMessageDelayed(49, 1000);
                    }

                }

                break;
        }
    }
}

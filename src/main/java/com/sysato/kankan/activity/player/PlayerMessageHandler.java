package com.sysato.kankan.activity.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bravovio.script.ScriptInfo;

/**
 * Dispatches player messages on the looper thread created by PlayerLooperThread; unknown what
 * codes are ignored.
 */
class PlayerMessageHandler extends Handler {
    final PlayerActivity activity;

    PlayerMessageHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.updateVideoList();
                break;

            case 1:
                activity.updateVideoSources();
                break;

            case 2:
                activity.updateVideoEpisodes();
                break;

            case 16:
                // arg1 is passed through and obj must be a ScriptInfo.
                activity.updateVideoChannels(msg.arg1, (ScriptInfo) msg.obj);
                break;

            case 17:
                // arg1 of 1 means true, any other value false.
                activity.onVideoChannelsResult(msg.arg1 == 1 ? true : false);
                break;

            case 18:
                activity.updateQualityList();
                break;

            case 19:
                activity.updateQualitySize();
                break;

            case 20:
                activity.onBufferingStart();
                break;

            case 21:
                activity.onBufferingProgress();
                break;

            case 22:
                activity.onBufferingEnd(msg.arg1);
                break;

            case 23:
                activity.showSourceSelectList();
                break;

            // The default placed mid-switch still only matches codes with no case label.
            default:
                break;

            case 24:
                activity.onChangeQualityError();
                break;

            case 25:
                activity.onChangeSourceError();
                break;

            case 32:
                activity.updateButtonStatus();
                break;

            case 33:
                activity.onPlayerError();
                break;

            case 34:
                activity.seekTo(msg.arg1);
                break;

            // Relative seek by arg1 ms, only while state is 2 or 3.
            case 35:
                if (activity.videoState == 2
                        || activity.videoState == 3) {
                    activity.seekTo(activity.currentPosition + msg.arg1);
                }

                break;

            case 37:
                activity.onPlayerStart();
                break;

            case 38:
                activity.onVideoChanging();
                break;

            case 48:
                activity.resetAdTimer();
                break;

            // Progress poll: reschedules itself every 1000 ms while state is 2 or 3, so the chain
            // stops by itself once playback leaves those states.
            case 49:
                if (activity.videoState == 2
                        || activity.videoState == 3) {
                    activity.currentPosition = activity.player.getCurrentPosition();
                    if (activity.controlsView.getVisibility() == View.VISIBLE) {
                        // The progress UI is refreshed only while the controls are visible;
                        // position is read either way.
                        activity.uiHandler.post(activity.updateProgressRunnable);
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

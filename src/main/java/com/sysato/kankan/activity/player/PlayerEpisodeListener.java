/*
 * Links the cast popup to SSDP and the player. Retrying restarts discovery and a 15-second
 * auto-hide timer. Picking a device sends it a play message and shows a dialog. Closing the popup
 * stops SSDP, may resume playback and cancels the timer.
 */
package com.sysato.kankan.activity.player;

import com.sysato.kankan.AppPrefs;
import com.bravovio.ssdp.Device;
import com.bravovio.ssdp.PlayUtils;
import com.bravovio.ssdp.SsdpService;

class PlayerEpisodeListener implements PlayerEpisodeCallback {
    final PlayerActivity activity;

    PlayerEpisodeListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        SsdpService.scheduleBroadcast();

        // 15s后消息
        activity.handler.removeCallbacks(activity.hideProjectTask);
        // Removing the callback before posting keeps only one hideProjectTask pending, so each
        // retry restarts the full 15000 ms wait.
        activity.handler.postDelayed(activity.hideProjectTask, 15 * 1000);
    }

    @Override
    public void onEpisodeSelected(Device episode) {
        if (episode != null) {
            // The message carries the whole-episode position in seconds. For example,
            // previousSegmentsPosition 120000 plus segmentPosition 35500 gives 155500 / 1000 =
            // 155. The last argument is 0 when isPlayerDefinition is true and 1 otherwise.
            SsdpService.sendCommand(episode,
                    PlayUtils.buildPlayMessage(
                            activity.videoId,
                            activity.episodeId,
                            (activity.previousSegmentsPosition + activity.segmentPosition) / 1000,
                            activity.siteType, AppPrefs.isPlayerDefinition(activity) ? 0 : 1
                    )
            );

            activity.showDialogById(12);
        }
    }

    @Override
    public void onDismissed() {
        // Pause flag 4 is cleared before the check below, so only other pause flags can keep
        // playback paused.
        activity.clearPauseFlag(4);

        // loadingVideo is set again once the panel closes.
        activity.loadingVideo = true;

        // SSDP is stopped on every close, whether or not a device was picked.
        SsdpService.stop();

        // 关闭投屏面板时，若处于暂停且不是用户暂停的 -> 恢复播放
        if (activity.playState == 3 && !activity.isPausedByFlags()) {
            activity.resumePlayback();
        }

        // 设置显示态
        if (activity.playState != 2 && activity.playState != 3) {
            // The UI refresh is posted only when playState is neither 2 nor 3.
            activity.handler.post(activity.refreshUiTask);
        }

        // Cancels the pending auto-hide so it cannot fire after the panel has closed.
        activity.handler.removeCallbacks(activity.hideProjectTask);
    }
}

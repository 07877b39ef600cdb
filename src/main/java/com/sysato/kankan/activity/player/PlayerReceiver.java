/*
 * Broadcast receiver that feeds three kinds of background results into PlayerActivity's fields.
 * Video-info and play-address broadcasts for the current video send message 1 or 2 to the
 * activity's playerHandler on success, or open dialog 4 on failure under set conditions.
 * Download-update broadcasts for the download being played offline either load its local URLs and
 * reload the selected source, or resume playback. It reads and writes the activity's fields
 * directly.
 */
package com.sysato.kankan.activity.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.db.DownloadInfo;

class PlayerReceiver extends BroadcastReceiver {

    final PlayerActivity activity;

    PlayerReceiver(PlayerActivity playerActivity) {
        super();
        this.activity = playerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.sysato.kankan.intent.action.get_video_info".equals(action)) {
            // 获取视频信息完成
            Bundle extras = intent.getExtras();
            // Ignored once video info is already present or when the broadcast has no extras.
            if (activity.videoInfo != null || extras == null)
                return;

            // A missing id reads as -1, which matches only if the activity's videoId is also -1.
            int videoid = extras.getInt("video_id", -1);
            if (activity.videoId == videoid) {
                if (extras.getBoolean("success", false)) {
                    if (activity.playerHandler != null) {
                        activity.playerHandler.sendEmptyMessage(1);
                    }
                } else if (!activity.offlinePlayback && -1 == activity.playState) {
                    // Failure opens dialog 4 only when not playing offline and the play state is
                    // still -1.
                    activity.showDialog(4);
                }
            }

        } else if ("com.sysato.kankan.intent.action.get_site_finish".equals(action)) {
            // 获取播放地址完成
            Bundle extras = intent.getExtras();
            if (extras == null)
                return;

            int videoid = extras.getInt("video_id", -1);
            int episodeid = extras.getInt("episode_id", -1);
            // An episode id of -1 matches any current episode; e.g. video 7 with episode -1 is
            // accepted whatever episodeId is.
            if (activity.videoId == videoid && (episodeid == -1 || activity.episodeId == episodeid)) {

                if (extras.getBoolean("success", false)) {
                    if (activity.playerHandler != null) {
                        activity.playerHandler.sendEmptyMessage(2);
                    }
                } else if (activity.downloadInfo == null) {
                    // Failure opens dialog 4 only when the activity has no downloadInfo.
                    activity.showDialog(4);
                }

            }

        } else if ("com.sysato.kankan.intent.action.download_update".equals(action)) {
            // 下载状态有变化
            if (activity.downloadInfo == null)
                return;

            Bundle extras = intent.getExtras();
            if (extras == null)
                return;

            // 取得是否是当前视频/分集
            int videoid = extras.getInt("video_id", -1);
            int episodeid = extras.getInt("episode_id", -1);
            // A missing site_type gives null; it matters only when the download records a source.
            String source = extras.getString("site_type");
            DownloadInfo dlInfo = activity.downloadInfo;
            // True only while playing offline with matching video and episode; a download with a
            // null source accepts any site_type.
            boolean current = activity.offlinePlayback && dlInfo.videoId == videoid && dlInfo.episode == episodeid
                    && (dlInfo.source == null || dlInfo.source.equals(source));

            if (current) {
                // First update for this download: local URLs and sizes become the source lists,
                // then the selected site index is loaded again.
                if (activity.downloadUrls == null) {
                    activity.loadDownloadUrls();
                    activity.sourceUrls = activity.downloadUrls;
                    activity.sourceDurations = activity.downloadSizes;
                    activity.sendLoadSourceMessage(activity.selectedSiteIndex, null);
                } else {
                    // Before playback has started (play state below 1) the download is started,
                    // with the software decoder for non-mp4 files; otherwise the current segment
                    // is played again at its position.
                    if (activity.playState < 1) {
                        // A null suffix counts like mp4: suffix flv gives true, while mp4 or null
                        // gives false.
                        boolean softDecoder = activity.downloadInfo != null && activity.downloadInfo.suffix != null
                                && !"mp4".equals(activity.downloadInfo.suffix);
                        activity.sendFullscreenMessage(softDecoder);
                    } else {
                        activity.updateProgress(activity.segmentIndex, activity.segmentPosition);
                    }
                }
            }

        }
    }

}

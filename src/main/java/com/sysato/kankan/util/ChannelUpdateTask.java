/*
 * Checks subscribed videos for new episodes on a background task. It loads the locally subscribed
 * records, asks the service client for their current info, and compares each result's latest
 * episode with the stored progress to decide whether to mark the video updated or only refresh it.
 * Updated videos can raise one combined notification when push is enabled, followed by an
 * update_channel broadcast. A finish_update broadcast ends every normal run, including when
 * nothing is subscribed or an exception was caught.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.db.VideoRecord;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.VideoSearchResult;
import com.bravovio.task.BackgroundTask;

import java.util.ArrayList;

class ChannelUpdateTask extends BackgroundTask {
    public ChannelUpdateTask(Context context) {
        super(context);
    }

    @Override
    public void doInBackground() {
        try {
            ServiceClient client = ServiceClient.getInstance();
            ArrayList<VideoRecord> videos = VideoDao.getSubscribedVideos();
            // With no subscriptions there is nothing to query, so finish_update is sent here and
            // the early return skips the trailing one, keeping it to a single broadcast.
            if (videos == null || videos.isEmpty()) {
                Intent intent = new Intent("com.sysato.kankan.intent.action.finish_update");
                context.sendBroadcast(intent);
                return;
            }

            VideoSearchResult rets =  client.getVideoUpdates(videos);
            if (rets != null) {
                ArrayList<VideoInfo> updates = new ArrayList<VideoInfo>();
                for (VideoInfo vInfo : rets.videos) {
                    // Results for videos no longer subscribed are skipped, so only
                    // still-subscribed entries are written back.
                    if (VideoDao.isVideoSubscribed(vInfo.id)) {
                        VideoRecord record = UpdateHelper.findRecordByKey(videos, vInfo.id);

                        // The latest episode comes from the first episodes entry when present,
                        // otherwise from episodeCount; e.g. episodes null and episodeCount 12
                        // gives 12.
                        int newEpisode = vInfo.episodes == null ? vInfo.episodeCount : vInfo.episodes[0].number;
                        int newStatus = 0;
                        
                        // The baseline depends on the record's type: states 3 and 4 compare
                        // against the record's status, every other state against its episode
                        // field.
                        int prevState = VideoInfo.getState(record.videoType);
                        switch (prevState) {
                        case 3:
                        case 4:
                            newStatus = record.status;
                            break;
                        default:
                            newStatus = record.episode;
                            break;
                        }
                        
                        // Strictly greater means new content: with baseline 12, newEpisode 13
                        // marks the video updated and queues it for the notification, while 12
                        // only refreshes the stored info.
                        if (newEpisode > newStatus) {
                            VideoDao.markVideoUpdated(vInfo);
                            updates.add(vInfo);
                        } else {
                            VideoDao.updateVideoInfo(vInfo);
                        }
                    }
                }

                if (!updates.isEmpty()) {
                    boolean isPush = AppPrefs.isNotifyPush(context);
                    if (isPush) {
                        String title = context.getString(R.string.video_updated_notify_title);
                        String summary;
                        String detail;
                        int size = updates.size();

                        if (size == 1) {
                            summary = detail = UpdateHelper.buildUpdateText(context, updates.get(0));
                        } else {
                            summary = context.getString(R.string.video_updated_notify_content, size);
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < size; i++) {
                                sb.append(UpdateHelper.buildUpdateText(context, updates.get(i))).append('\n');
                            }

                            // Drops the newline appended after the last line; updates is non-empty
                            // here, so the builder always has one.
                            sb.deleteCharAt(sb.length() - 1);

                            detail = sb.toString();
                        }

                        NotificationHelper.showFavoriteNotification(context, title, summary, detail);
                    }
                    // Sent whenever at least one video was updated, even when push notifications
                    // are off.
                    Intent intent = new Intent("com.sysato.kankan.intent.action.update_channel");
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {

        }
        Intent intent = new Intent("com.sysato.kankan.intent.action.finish_update");
        context.sendBroadcast(intent);
    }

}

/*
 * Receives completion broadcasts from background loaders and hands them to ChannelsActivity. Each
 * of the three actions is first checked against what the activity is still waiting for: the
 * current order and filters, the current channel type, or the pending video. Results that do not
 * match are dropped. Video-list results become handler messages 20 or 21 with the channel index in
 * arg1, and filter results become messages 22 or 23. A single video's result plays it, opens its
 * details or saves it as a favorite, depending on pendingAction.
 */
package com.sysato.kankan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.sysato.kankan.R;
import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;

class ChannelsCacheReceiver extends BroadcastReceiver {
    final ChannelsActivity activity;

    ChannelsCacheReceiver(ChannelsActivity c) {
        activity = c;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.sysato.kankan.intent.action.get_video_cache".equals(action)) {
            Bundle b = intent.getExtras();
            if (b != null) {
                String type = b.getString("type");
                // The order extra is one lower than channelOrder, so it is shifted before
                // comparing. An extra of 2 matches channelOrder 3, and a missing extra counts as
                // 5.
                int order = b.getInt("order", 4) + 1;
                int tag = b.getInt("tag", -1);
                String year_filter = b.getString("year");
                String area_filter = b.getString("area");

                if (order != activity.channelOrder || tag != ChannelsActivity.savedFilterIndex
                        || !ChannelsActivity.isSameValue(ChannelsActivity.savedYear, year_filter)
                        || !ChannelsActivity.isSameValue(ChannelsActivity.savedArea, area_filter)) {
                    // 缓存不属于当前的过滤条件
                    return;
                }

                boolean success = b.getBoolean("success", false);
                if (success) {
                    // 缓存成功
                    Message m = activity.handler.obtainMessage(20);
                    // arg1 tells the handler which channel page the result belongs to, looked up
                    // by the type string.
                    m.arg1 = ChannelsActivity.findChannelIndex(activity.channels, type);
                    activity.handler.sendMessage(m);
                }else {
                    // 缓存失败
                    Message m = activity.handler.obtainMessage(21);
                    m.arg1 = ChannelsActivity.findChannelIndex(activity.channels, type);
                    activity.handler.sendMessage(m);
                }
            }
        }else if ("com.sysato.kankan.intent.action.get_filter_cache".equals(action)) {
            Bundle b = intent.getExtras();
            if (b != null) {
                String type = b.getString("type");

                // A null channelType means no channel is being viewed, so every filter result is
                // ignored.
                if (activity.channelType == null || !activity.channelType.equals(type)) {
                    // 加载的filter不是当前要查看的
                    return;
                }

                boolean success = b.getBoolean("success", false);
                if (success) {
                    // 缓存成功
                    activity.handler.sendEmptyMessage(22);
                }else {
                    // 缓存失败
                    activity.handler.sendEmptyMessage(23);
                }
            }
        }else if ("com.sysato.kankan.intent.action.get_video_info".equals(action)) {
            // 单个VideoInfo获取完成
            Bundle b = intent.getExtras();
            if (b != null) {
                int video_id = b.getInt("video_id", -1);

                // pendingVideo is cleared when the waiting dialog is cancelled, so a reply that
                // arrives afterwards stops here.
                if (activity.pendingVideo == null || video_id != activity.pendingVideo.id) {
                    // 获取的视频与当前等待的视频信息不一致
                    return;
                }

                // The dialog is hidden before acting. The video is read from VideoInfoCache, not
                // from the intent, and a null there is reported as a network error.
                activity.hideDialog();
                VideoInfo video = VideoInfoCache.getVideo(video_id);
                if (video != null) {
                    // pendingAction 1 plays, 2 opens the detail page and 3 saves to favorites; any
                    // other value only closes the dialog.
                    if (activity.pendingAction == 1) {
                        AppUtils.startPlayerDefault(activity, video);
                    }else if (activity.pendingAction == 2) {
                        AppUtils.startVideoDetail(activity, video);
                    }else if (activity.pendingAction == 3) {
                        VideoDao.saveVideo(video);
                        Toast.makeText(activity, R.string.favorite_add_one, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}

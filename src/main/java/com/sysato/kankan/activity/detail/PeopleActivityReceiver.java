/*
 * Handles replies to requests made from the people detail screen. A video-info reply is matched
 * against pendingVideoId and requestCancelled, then either plays the video, leaves the screen or
 * only closes the progress dialog, depending on openDetailOnReply and fromSearch. A flower reply
 * closes the dialog and either updates the flower count or reports the failure through the
 * activity's handler.
 */
package com.sysato.kankan.activity.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;

class PeopleActivityReceiver extends BroadcastReceiver {
    
    final PeopleDetailActivity activity;
    
    PeopleActivityReceiver(PeopleDetailActivity peopledetailact) {
        super();
        this.activity = peopledetailact;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        if("com.sysato.kankan.intent.action.get_video_info".equals(s)) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                // -1 stands for no id. It can only match pendingVideoId if pendingVideoId is also -1.
                int i = bundle.getInt("video_id", -1);
                // Replies for other ids only close the dialog.
                if(this.activity.openDetailOnReply && !this.activity.requestCancelled && this.activity.pendingVideoId == i) {
                    // Reached only when the grid click asked to play: the cached video is played
                    // if present, and the dialog is closed either way.
                    VideoInfo videoinfo = VideoInfoCache.getVideo(i);
                    if(videoinfo != null)
                        AppUtils.startPlayerDefault(this.activity, videoinfo);
                    this.activity.hideDialog();
                } else if(i == this.activity.pendingVideoId && !this.activity.requestCancelled) {
                    // From search, the matching video's detail screen is opened before this one
                    // closes; otherwise the screen just closes.
                    if (this.activity.fromSearch) {
                        VideoInfo videoinfo1 = VideoInfoCache.getVideo(i);
                        if (videoinfo1 != null)
                            AppUtils.startVideoDetail(this.activity, videoinfo1);
                        // Result 0 is RESULT_CANCELED; the zero transition arguments close the
                        // screen without an animation.
                        this.activity.setResult(0);
                        this.activity.finish();
                        this.activity.overridePendingTransition(0, 0);
                        this.activity.hideDialog();
                    } else {
                        this.activity.setResult(0);
                        this.activity.finish();
                        this.activity.overridePendingTransition(0, 0);
                        this.activity.hideDialog();
                    }
                } else {
                    this.activity.hideDialog();
                }
            }
        } else if("com.sysato.kankan.intent.action.send_star_flower".equals(s)) {
            // The dialog is closed before the extras are read, so it also goes away when the reply
            // has no bundle.
            this.activity.hideDialog();
            Bundle bundle1 = intent.getExtras();
            if(bundle1 != null)
                if(bundle1.getBoolean("success")) {
                    // Without a captured flower icon there is nothing to animate, so the count and
                    // state are updated at once; otherwise the update is left to animateFlower.
                    if(this.activity.flowerImage == null) {
                        this.activity.peopleInfo.flowerCount = 1 + this.activity.peopleInfo.flowerCount;
                        this.activity.peopleInfo.flowerState = 0;
                        this.activity.peopleAdapter.notifyDataSetChanged();
                    } else {
                        this.activity.animateFlower();
                    }
                } else {
                    Message message = new Message();
                    message.what = 74;
                    message.obj = bundle1.getString("send_flower_message");
                    // dispatchMessage handles the message at once on this thread instead of
                    // queuing it; code 74 carries the reply's send_flower_message text.
                    this.activity.handler.dispatchMessage(message);
                }
        }
    }
}

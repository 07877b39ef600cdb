/*
 * Handles the play button on a star's video: it records the video as the pending request with
 * openDetailOnReply false and requestCancelled cleared. It then either broadcasts the cached
 * video's info at once or shows the dialog and starts a task to fetch it.
 */
package com.sysato.kankan.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.service.types.PeopleDetailInfo;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.TaskFactory;

/**
 * Play-button path: sends or requests the video info, with openDetailOnReply false, so the receiver
 * closes this screen.
 */
class PeopleVideoPlayListener implements View.OnClickListener {
    
    final PeopleDetailActivity activity;
    
    PeopleVideoPlayListener(PeopleDetailActivity peopledetailact) {
        this.activity = peopledetailact;
    }
    
    @Override
    public void onClick(View view) {
        PeopleDetailInfo.PeopleVideos videoItem = (PeopleDetailInfo.PeopleVideos) view.getTag();
        VideoInfo videoinfo = VideoInfoCache.getVideo(AppUtils.parseInt(videoItem.id));
        if(videoinfo != null) {
            Intent intent = new Intent("com.sysato.kankan.intent.action.get_video_info");
            Bundle bundle = new Bundle();
            bundle.putInt("video_id", videoinfo.id);
            intent.putExtras(bundle);
            // The broadcast uses the same get_video_info action that PeopleActivityReceiver
            // handles, so a cached video goes through the reply path too.
            this.activity.getApplication().sendBroadcast(intent);
            // The static VideoDetailActivity flags are set the same way in both branches.
            VideoDetailActivity.sLastRequestId = videoinfo.id;
            VideoDetailActivity.sPaused = false;
            VideoDetailActivity.sActive = false;
            // These fields are set after sendBroadcast; delivery to a registered receiver happens
            // later, so the reply still sees them.
            this.activity.pendingVideoId = videoinfo.id;
            this.activity.openDetailOnReply = false;
            this.activity.requestCancelled = false;
        } else {
            this.activity.showDialogById(0);
            VideoDetailActivity.sLastRequestId = AppUtils.parseInt(videoItem.id);
            VideoDetailActivity.sPaused = false;
            VideoDetailActivity.sActive = false;
            this.activity.pendingVideoId = AppUtils.parseInt(videoItem.id);
            this.activity.openDetailOnReply = false;
            this.activity.requestCancelled = false;
            TaskFactory.createPositiveFlagIdTask(this.activity.getApplicationContext(), AppUtils.parseInt(videoItem.id));
        }
    }
}

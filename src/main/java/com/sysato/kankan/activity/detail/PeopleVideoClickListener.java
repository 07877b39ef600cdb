/*
 * Opens a star's video from the grid: a cached video plays straight away, otherwise its info is
 * requested and the receiver plays it on reply.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.service.types.PeopleDetailInfo;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.TaskFactory;

class PeopleVideoClickListener implements View.OnClickListener {
    
    final PeopleDetailActivity activity;
    
    PeopleVideoClickListener(PeopleDetailActivity peopledetailact) {
        this.activity = peopledetailact;
    }
    
    @Override
    public void onClick(View view) {
        PeopleDetailInfo.PeopleVideos videoItem = (PeopleDetailInfo.PeopleVideos) view.getTag();
        // The tag holds the PeopleVideos item; its string id is parsed to the cache key.
        VideoInfo videoinfo = VideoInfoCache.getVideo(AppUtils.parseInt(videoItem.id));
        if(videoinfo == null) {
            // openDetailOnReply and pendingVideoId route the matching reply into
            // PeopleActivityReceiver's play branch; a reply for any other id only closes dialog 0.
            this.activity.openDetailOnReply = true;
            this.activity.pendingVideoId = AppUtils.parseInt(videoItem.id);
            this.activity.showDialogById(0);
            VideoDetailActivity.sPaused = true;
            TaskFactory.createPositiveFlagIdTask(this.activity.getApplicationContext(), AppUtils.parseInt(videoItem.id));
        } else {
            AppUtils.startPlayerDefault(this.activity, videoinfo);
        }
    }
}

/*
 * Starts playback of the episode whose EpisodeInfo is stored as the clicked view's tag, using the
 * activity's current videoInfo.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.service.types.EpisodeDetailsResult.EpisodeInfo;
import com.sysato.kankan.util.AppUtils;

class EpisodeItemClickListener2 implements View.OnClickListener {
    
    final EpisodeDetailActivity activity;
    
    EpisodeItemClickListener2(EpisodeDetailActivity activity1) {
        this.activity = activity1;
    }
    
    @Override
    public void onClick(View view) {
        // Does nothing while the activity has no episode adapter; the tag is only read once the
        // list exists.
        if (this.activity.episodeAdapter == null) {
            return;
        } else {
            EpisodeInfo episodeinfo = (EpisodeInfo) view.getTag();
            AppUtils.startPlayerForEpisode(this.activity, this.activity.videoInfo, episodeinfo.episodeId);
            return;
        }
    }
}

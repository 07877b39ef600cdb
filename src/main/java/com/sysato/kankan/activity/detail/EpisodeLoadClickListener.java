/*
 * Shows the current episode page range, taken from the video's episode cache when present,
 * otherwise by starting a load task and showing the loading row.
 */
package com.sysato.kankan.activity.detail;

import android.view.View;

import com.sysato.kankan.service.parser.EpisodeCacheKeyUtil;
import com.sysato.kankan.util.TaskFactory;

import java.util.List;

class EpisodeLoadClickListener implements View.OnClickListener {
    
    final EpisodeDetailActivity activity;
    
    EpisodeLoadClickListener(EpisodeDetailActivity activity1) {
        this.activity = activity1;
    }
    
    @Override
    public void onClick(View view) {
        // The key combines the video with episodeDescend's start and end pages, so each page range
        // is cached separately.
        List list = (List) this.activity.videoInfo.episodeDetailsCache.get(EpisodeCacheKeyUtil.buildEpisodeKey(this.activity.videoInfo, this.activity.episodeDescend.startPage, this.activity.episodeDescend.endPage));
        if (list != null) {
            this.activity.episodeAdapter.setItems(list);
            this.activity.episodeAdapter.setViewMode(1);
            // Jumps back to the first row of the newly shown range.
            this.activity.episodeList.setSelection(0);
            return;
        } else {
            TaskFactory.createVideoEpisodeTask(this.activity, this.activity.videoInfo, this.activity.episodeDescend.startPage, this.activity.episodeDescend.endPage);
            // clearItems plus mode 0 leave one loading row until the task's result arrives.
            this.activity.episodeAdapter.clearItems();
            this.activity.episodeAdapter.setViewMode(0);
            return;
        }
    }
}

/*
 * Background task that fetches the play sites of one episode by video type and caches them in
 * VideoSiteCache when the list is non-empty. It then broadcasts the result keyed by task id, video
 * id and episode id.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.cache.VideoInfoCache;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.VideoSite;
import com.bravovio.task.BackgroundTask;

public class SiteFetchTask extends BackgroundTask
{
    private boolean expired;
    private int episodeId;
    private VideoInfo info;

    public SiteFetchTask(Context context, VideoInfo info1, int i, boolean flag)
    {
        super(context);
        info = info1;
        episodeId = i;
        expired = flag;
    }

    @Override
    public void doInBackground()
    {
        boolean success = true;
        // The lookup always goes to the service without checking VideoSiteCache first, and it
        // passes a null appId.
        VideoSite site = VideoSiteCache.fetchSiteById(info.type, info.id, episodeId, null, expired);
        if ((site == null) || (site.sites == null) || (site.sites.length <= 0))
        {
            success = false;
        }
        if (success)
            VideoSiteCache.cacheSite(site, info.id, episodeId, expired);
        
        Intent intent = new Intent("com.sysato.kankan.intent.action.get_site_finish");
        Bundle oBundle = new Bundle();
        // taskId comes from BackgroundTask and lets a receiver match this broadcast to the task it
        // queued.
        oBundle.putInt("task_id", taskId);
        oBundle.putBoolean("success", success);
        if (success)
        {
            // The video info is cached only when sites were found.
            VideoInfoCache.putVideo(info);
        }
        oBundle.putInt("video_id", info.id);
        oBundle.putInt("episode_id", episodeId);
        intent.putExtras(oBundle);
        context.sendBroadcast(intent);
    }
}

/*
 * Keeps fetched VideoSite results in a static list keyed by video id, serial and the expired flag,
 * each valid for one hour. getSite reads the list and falls back to a service call by name.
 * SiteFetchTask fetches by id in the background and stores its result through cacheSite.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.VideoSite;
import com.bravovio.task.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoSiteCache
{
    private static final String TAG = VideoSiteCache.class.getName();
    private static ArrayList cache = new ArrayList();

    /**
     * Returns null both on a ServiceException and when the response has no sites array; an empty
     * array is still returned, so callers check its length.
     */
    static VideoSite fetchSiteById(int id, int videoId, int serial, String appId,
            boolean expired)
    {
        try
        {
            VideoSite oVideoSite = ServiceClient.getInstance().getMp4Script(id,videoId,serial,appId,expired);
            if (oVideoSite == null ||  oVideoSite.sites == null)
                return null;
            else
                return oVideoSite;
        }
        catch (ServiceException ex)
        {
            return null;
        }
    }

    /**
     * Same contract as fetchSiteById, but looks the site up by name.
     */
    private static VideoSite fetchSiteByName(String name, int videoId, int serial, String appId,
            boolean expired)
    {
        try
        {
            VideoSite oVideoSite = ServiceClient.getInstance().getMp4Script(name, videoId, serial, appId, expired);
            if (oVideoSite == null || oVideoSite.sites == null)
                return null;
            else
                return oVideoSite;
        }
        catch (ServiceException ex)
        {
            return null;
        }        
    }

    public static VideoSite getCachedSite(int videoId, int serial, boolean expired)
    {
        if (cache != null)
        {
            // The cutoff is one hour before now, in seconds. At now 10000 the cutoff is 6400, so
            // an entry stamped 6399 is dropped and one stamped 6400 is returned.
            int expirationTime = (int) (System.currentTimeMillis() / 1000) - 60 * 60;
            Iterator oIterator = cache.iterator();
            while (oIterator.hasNext())
            {
                CacheEntry entry = (CacheEntry)oIterator.next();
                if (entry.videoId == videoId && entry.serial == serial && entry.expired == expired)
                {
                    if (entry.timestamp < expirationTime)
                        cache.remove(entry);
                    else
                        return entry.site;
                    // The loop stops right after removing, so the iterator is never advanced over
                    // the changed list, and a stale entry makes this call return null.
                    break;
                }
            }
        }

        return null;
    }

    public static VideoSite getSite(String name, int videoId, int serial, String appId, boolean expired)
    {
        VideoSite site = VideoSiteCache.getCachedSite(videoId, serial, expired);

        // On a miss, the site is fetched by name and cached only when it holds at least one site;
        // an empty result is returned as null and is not cached.
        if (site == null)
        {
            site = VideoSiteCache.fetchSiteByName(name, videoId, serial, appId, expired);
            boolean success = false;
            if (site != null && site.sites != null)
            {
                if (site.sites.length > 0)
                {
                    success = true;
                }
            }
            if (success)
                VideoSiteCache.cacheSite(site, videoId, serial, expired);
            else
                site = null;  
        }
        return site;
    }

    public static void clearCache()
    {
        cache.clear();
    }

    public static void loadSiteInBackground(Context context, VideoInfo info, int serial,
            boolean expired)
    {
        TaskExecutor.submit("kankan",  new SiteFetchTask(context, info, serial, expired));
    }

    public static void cacheSite(VideoSite site, int videoId, int serial, boolean expired)
    {
        CacheEntry entry = null;

        // Every matching entry gets the new site and a fresh timestamp; a new entry is appended
        // only when none matched.
        for (Iterator i = cache.iterator(); i.hasNext();)
        {
            CacheEntry c = (CacheEntry) i.next();

            if (c.videoId == videoId && c.serial == serial && c.expired == expired)
            {
                entry = c;
                c.site = site;
                c.timestamp = (int) (System.currentTimeMillis() / 1000);
            }
        }

        if (entry == null)
        {
            entry = new CacheEntry();
            entry.videoId = videoId;
            entry.serial = serial;
            entry.site = site;
            entry.expired = expired;
            entry.timestamp = (int) (System.currentTimeMillis() / 1000);

            cache.add(entry);
        }
    }
}

/*
 * One VideoSiteCache entry, keyed by videoId, serial and expired, with a timestamp in seconds.
 */
package com.sysato.kankan.util;

import com.sysato.kankan.service.types.VideoSite;

class CacheEntry
{

    int serial;
    boolean expired;
    VideoSite site;
    int timestamp;
    int videoId;
}

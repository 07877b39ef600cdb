/*
 * Plain holder of public request settings with no methods; the constructor starts each int at -1
 * and each reference at null.
 */
package com.sysato.kankan.service.types;

public class RequestOptions
    implements ServiceTypeMarker
{

    public RequestOptions()
    {
        // Starting at -1 rather than 0 means any 0 read later was set by a caller.
        sortOrder = -1;
        cached = false;
        forceRefresh = false;
        tagGroups = (String[][])null;
        keyword = null;
        pageIndex = -1;
        category = null;
        pageSize = -1;
        startOffset = -1;
        endOffset = -1;
    }

    public int sortOrder;
    public boolean cached;
    public boolean forceRefresh;
    public String tagGroups[][];
    public String keyword;
    public int pageIndex;
    public String category;
    public int pageSize;
    public int startOffset;
    public int endOffset;
    /**
     * Not assigned in the constructor, so it keeps Java's default false.
     */
    public boolean enabled;
}

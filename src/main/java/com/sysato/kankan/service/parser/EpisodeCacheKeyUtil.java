/*
 * Parses a JSON array of episodes and stores the resulting list in the episodeDetailsCache of the
 * VideoInfo given to the constructor. The cache key is built from that video's id, the source id
 * and the page index. parseData receives the result from newResult, but parseEpisodes leaves it
 * unfilled, so callers read the episodes from videoInfo after parsing. videoInfo must be non-null
 * because it is dereferenced after the loop.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.EpisodeDetailsResult;
import com.sysato.kankan.service.types.JsonType;
import com.sysato.kankan.service.types.VideoInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class EpisodeCacheKeyUtil extends JsonResultParser {
    private VideoInfo videoInfo;
    private int sourceId;
    private int pageIndex;

    public EpisodeCacheKeyUtil(VideoInfo videoInfo, int sourceId, int pageIndex) {
        this.videoInfo = videoInfo;
        this.sourceId  = sourceId;
        this.pageIndex = pageIndex;
    }

    public static String buildEpisodeKey(VideoInfo info, int sourceId, int index) {
        // Concatenates the three numbers as decimal text with no separator; for example, id 12,
        // source 3 and index 4 give "1234".
        return String.format("%d%d%d", info.id, sourceId, index);
    }

    protected EpisodeDetailsResult createEpisodeDetailsResult() {
        return new EpisodeDetailsResult();
    }

    protected void parseEpisodes(JsonParser jp, EpisodeDetailsResult result) throws IOException {
        ArrayList<EpisodeDetailsResult.EpisodeInfo> list;
        list = new ArrayList<EpisodeDetailsResult.EpisodeInfo>();

        // Each element is read as an object, and an empty array still caches an empty list.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            EpisodeDetailsResult.EpisodeInfo item;
            item = new EpisodeDetailsResult.EpisodeInfo();
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String name = jp.getCurrentName();

                if ("episode_id".equals(name)) {
                    item.episodeId = jp.nextIntValue(0);

                } else if ("title".equals(name)) {
                    item.title = jp.nextTextValue();

                } else if ("description".equals(name)) {
                    item.description = jp.nextTextValue();
                } else if ("can_play".equals(name)) {
                    // nextBooleanValue gives null for non-boolean tokens, and Boolean.TRUE.equals
                    // turns that null into false.
                    item.canPlay = Boolean.TRUE.equals(jp.nextBooleanValue());
                } else {
                    skipNextValue(jp);
                }
            }

            list.add(item);
        }

        // The cache map is created on the first parse, and each put replaces any list already
        // cached under the same key.
        if (videoInfo.episodeDetailsCache == null) {
            videoInfo.episodeDetailsCache = new HashMap<>();
        }
        videoInfo.episodeDetailsCache.put(buildEpisodeKey(videoInfo, sourceId, pageIndex), list);
    }

    @Override
    protected void parseData(JsonParser jp, JsonType result)
            throws IOException {
        parseEpisodes(jp, (EpisodeDetailsResult) result);
    }

    /**
     * Returns false without reading, leaving the field's value unconsumed.
     */
    protected boolean handleUnknownField(JsonParser jp,
                                         EpisodeDetailsResult result,
                                         String name) {
        // ignored
        return false;
    }

    @Override
    protected boolean parseField(JsonParser jp,
                                 JsonType result,
                                 String name) {
        return handleUnknownField(jp, (EpisodeDetailsResult) result, name);
    }

    @Override
    protected JsonType newResult() {
        return createEpisodeDetailsResult();
    }
}

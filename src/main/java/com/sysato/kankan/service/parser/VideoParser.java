/*
 * Turns a JSON video list into an ApiVideoResult. parseData forwards the data array to
 * parseVideos, and parseField forwards other fields to parseExtra, which takes total_count.
 * parseVideos builds one VideoInfo per array element and calls parseEpisodes for a
 * "recent_episode" object.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.ApiVideoResult;
import com.sysato.kankan.service.types.JsonType;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.VideoInfo.Episode;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class VideoParser extends JsonResultParser {

    // the recent episode is a single object, returned as a one-element array
    private Episode[] parseEpisodes(JsonParser parser) throws IOException {
        // Expects the parser on the START_OBJECT of "recent_episode" and stops on its END_OBJECT;
        // fields other than id and title go to skipNextValue.
        final Episode episode = new Episode();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            final String fieldname = parser.getCurrentName();
            if ("id".equals(fieldname)) {
                episode.id = parser.nextIntValue(0);
            } else if ("title".equals(fieldname)) {
                episode.title = parser.nextTextValue();
            } else {
                skipNextValue(parser);
            }
        }
        return new Episode[] { episode };
    }

    @Override
    protected ApiVideoResult newResult() {
        return new ApiVideoResult();
    }

    /**
     * Consumes the total_count value as an int (0 if it is not an integer token) and returns true.
     * For any other field it returns false and leaves the parser where it is.
     */
    protected boolean parseExtra(JsonParser parser, ApiVideoResult videoResult, String fieldname)
            throws IOException {
        boolean result = false;

        if ("total_count".equals(fieldname)) {
            videoResult.total = parser.nextIntValue(0);
            result = true;
        }

        return result;
    }

    @Override
    protected boolean parseField(JsonParser parser, JsonType result, String fieldname)
            throws IOException {
        // The cast throws ClassCastException unless result is an ApiVideoResult, as newResult
        // creates.
        return parseExtra(parser, (ApiVideoResult) result, fieldname);
    }

    /**
     * Expects the parser on the data array's START_ARRAY; each outer nextToken yields a video's
     * START_OBJECT or the closing END_ARRAY.
     */
    protected void parseVideos(JsonParser parser, ApiVideoResult loadResult) throws IOException {
        final ArrayList<VideoInfo> videoItemList = new ArrayList<VideoInfo>();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            final VideoInfo videoItem = new VideoInfo();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                final String fieldname = parser.getCurrentName();

                if ("id".equals(fieldname)) {
                    videoItem.id = parser.nextIntValue(0);

                } else if ("type".equals(fieldname)) {
                    videoItem.videoType = parser.nextTextValue();
                    // The type is kept both as the raw text and as the code that
                    // VideoInfo.parseTypeCode derives from it.
                    videoItem.type = VideoInfo.parseTypeCode(videoItem.videoType);

                } else if ("title".equals(fieldname)) {
                    videoItem.title = parser.nextTextValue();

                } else if ("image".equals(fieldname)) {
                    videoItem.imageUrl = parser.nextTextValue();

                } else if ("play_count".equals(fieldname)) {
                    videoItem.playCount = parser.nextIntValue(0);

                } else if ("avg_score".equals(fieldname)) {
                    parser.nextToken();
                    // getValueAsDouble accepts integer, float and numeric-string tokens, so 4
                    // becomes 4.0f and "8.5" becomes 8.5f.
                    videoItem.rating = (float) parser.getValueAsDouble(0);

                } else if ("duration".equals(fieldname)) {
                    videoItem.duration = parser.nextIntValue(0);

                } else if ("episodes_count".equals(fieldname)) {
                    videoItem.episodeCount = parser.nextIntValue(0);

                } else if ("recent_episode".equals(fieldname)) {
                    // A null recent_episode is consumed as VALUE_NULL and recentEpisodes stays
                    // unset.
                    if (parser.nextToken() == JsonToken.START_OBJECT) {
                        videoItem.recentEpisodes = parseEpisodes(parser);
                    }

                } else if ("play_url".equals(fieldname)) {
                    videoItem.playUrl = parser.nextTextValue();

                } else if ("detail_url".equals(fieldname)) {
                    videoItem.detailUrl = parser.nextTextValue();

                } else {
                    parser.skipChildren();
                }
            }
            videoItemList.add(videoItem);
        }
        // An empty data array gives a zero-length videos array.
        final VideoInfo[] videoItems = new VideoInfo[videoItemList.size()];
        videoItemList.toArray(videoItems);
        loadResult.videos = videoItems;
    }

    @Override
    protected void parseData(JsonParser parser, JsonType result) throws IOException {
        parseVideos(parser, (ApiVideoResult) result);
    }
}

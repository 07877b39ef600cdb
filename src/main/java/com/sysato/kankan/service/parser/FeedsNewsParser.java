/*
 * Parses a JSON array of feed entries into a FeedsNewsResult. parseData passes the result from
 * newResult to parseFeeds, which reads each entry's fields and hands an embedded video value to
 * parseVideo. Unrecognised keys are skipped with skipNextValue; when the static verbose flag is
 * set, their names are also written to the Android debug log. Both loops expect to start just past
 * the opening token of their array or object.
 */
package com.sysato.kankan.service.parser;

import android.util.Log;

import com.sysato.kankan.service.types.FeedsNewsResult;
import com.sysato.kankan.service.types.JsonType;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FeedsNewsParser extends JsonResultParser {
    private static final String TAG = FeedsNewsParser.class.getCanonicalName();
    /**
     * Being static, this flag applies to every instance, and it only controls logging of skipped
     * keys.
     */
    private static boolean verbose = false;

    protected FeedsNewsResult createFeedsNewsResult() {
        return new FeedsNewsResult();
    }

    protected void parseFeeds(JsonParser jp, FeedsNewsResult result)
            throws IOException {
        ArrayList<FeedsNewsResult.Feed> list;
        list = new ArrayList<FeedsNewsResult.Feed>();

        // An empty array gives a zero-length feeds array.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            FeedsNewsResult.Feed item;
            item = new FeedsNewsResult.Feed();
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String name = jp.getCurrentName();

                if ("id".equals(name)) {
                    // nextLongValue returns 0 unless the value is an integer token; reading into a
                    // long keeps ids beyond the int range.
                    item.id = jp.nextLongValue(0L);

                } else if ("content".equals(name)) {
                    item.content = jp.nextTextValue();

                } else if ("url".equals(name)) {
                    item.url = jp.nextTextValue();

                } else if ("created_at".equals(name)) {
                    item.date = jp.nextTextValue();

                } else if ("video".equals(name)) {
                    // parseVideo consumes the whole value, whether object or null, so the loop
                    // resumes at the next field name.
                    item.video = parseVideo(jp);

                } else {
                    if (verbose) {
                        Log.d(TAG, "Found tag that we don't recognize: "
                            + name);
                    }

                    skipNextValue(jp);
                }
            }

            list.add(item);
        }

        result.feeds = new FeedsNewsResult.Feed[list.size()];
        list.toArray(result.feeds);
    }

    @Override
    protected void parseData(JsonParser jp, JsonType result)
            throws IOException {
        parseFeeds(jp, (FeedsNewsResult) result);
    }

    protected boolean handleUnknownField(JsonParser jp,
                                         FeedsNewsResult result, String name) {
        // ignored
        return false;
    }

    @Override
    protected boolean parseField(JsonParser jp, JsonType result, String name) {
        return handleUnknownField(jp, (FeedsNewsResult) result, name);
    }

    @Override
    protected JsonType newResult() {
        return createFeedsNewsResult();
    }

    protected FeedsNewsResult.Feed.VideosListItem parseVideo(JsonParser jp)
            throws IOException {
        FeedsNewsResult.Feed.VideosListItem item;
        item = new FeedsNewsResult.Feed.VideosListItem();
        // A JSON null video makes parseVideo return null, so item.video must be null-checked by
        // callers.
        if (jp.nextToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();

            if ("id".equals(name)) {
                item.id = jp.nextIntValue(-1);

            } else if ("type".equals(name)) {
                item.type = jp.nextTextValue();

            } else if ("title".equals(name)) {
                item.title = jp.nextTextValue();

            } else if ("image".equals(name)) {
                item.image = jp.nextTextValue();

            } else if ("play_count".equals(name)) {
                item.playTimes = jp.nextIntValue(0);

            } else if ("episodes_count".equals(name)) {
                item.episodesCount = jp.nextIntValue(0);

            } else if ("duration".equals(name)) {
                item.duration = jp.nextIntValue(0);

            } else if ("avg_score".equals(name)) {
                // getValueAsDouble converts the current token without advancing, so nextToken must
                // first move onto the value. A value that cannot be converted yields 0, while 8.5
                // as a number or as numeric text gives 8.5f.
                jp.nextToken();
                item.rating = (float) jp.getValueAsDouble(0);

            } else {
                skipNextValue(jp);
            }
        }

        return item;
    }
}

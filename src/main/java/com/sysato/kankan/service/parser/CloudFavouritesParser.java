/*
 * Turns a JSON favourites payload into a CloudFavourites object. newResult supplies the empty
 * result through the overridable createFavourites, and parseData fills its items array. parseField
 * routes top-level fields to handleUnknownField. The item loop expects to be entered just past the
 * array's start token, with each element an object whose fields are read by key.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.CloudFavourites;
import com.sysato.kankan.service.types.JsonType;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class CloudFavouritesParser extends JsonResultParser {
    private static final String TAG = CloudFavouritesParser.class.getName();

    protected void parseFavouriteItems(JsonParser jp, CloudFavourites result)
            throws IOException {
        ArrayList<CloudFavourites.CloudFavouriteItem> list;
        list = new ArrayList<CloudFavourites.CloudFavouriteItem>();

        // On each outer pass, nextToken lands on an element's START_OBJECT, and END_ARRAY ends the
        // list; an empty array therefore gives a zero-length items array rather than null.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            CloudFavourites.CloudFavouriteItem item;
            item = new CloudFavourites.CloudFavouriteItem();

            // Inside an object, each nextToken is a FIELD_NAME, and the nextXxxValue calls then
            // advance onto the value, so every branch consumes exactly one value.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String name = jp.getCurrentName();

                if ("video_id".equals(name)) {
                    // nextIntValue returns the fallback when the value token is not an integer;
                    // for example, "video_id": null leaves videoId at -1.
                    item.videoId = jp.nextIntValue(-1);

                } else if ("is_deleted".equals(name)) {
                    item.state = jp.nextIntValue(0);

                } else if ("updated_at".equals(name)) {
                    item.updatedAt = jp.nextLongValue(0L);

                } else {
                    skipNextValue(jp);
                }
            }

            list.add(item);
        }

        result.items = new CloudFavourites.CloudFavouriteItem[list.size()];
        list.toArray(result.items);
    }

    @Override
    protected void parseData(JsonParser jp, JsonType result)
            throws IOException {
        parseFavouriteItems(jp, (CloudFavourites) result);
    }

    /**
     * Returns false without touching the parser, so the field's value is left unconsumed for the
     * caller.
     */
    protected boolean handleUnknownField(JsonParser jp,
                                         CloudFavourites result,
                                         String name) {
        // ignored
        return false;
    }

    @Override
    protected boolean parseField(JsonParser jp,
                                 JsonType result,
                                 String name) {
        return handleUnknownField(jp, (CloudFavourites) result, name);
    }

    @Override
    protected JsonType newResult() {
        return createFavourites();
    }
    
    protected CloudFavourites createFavourites() {
        return new CloudFavourites();
    }
}

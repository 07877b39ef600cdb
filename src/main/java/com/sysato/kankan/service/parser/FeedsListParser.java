/*
 * Turns a JSON feed list into an ApiFeedsListResult whose feeds array holds one ApiFeedItem per
 * array element. The base parser obtains the result object from newResult and passes the data
 * value to parseData, which forwards it to parseFeeds. It passes other fields to parseField, which
 * forwards them to parseExtra. parseFeeds reads each item's scalar fields itself and calls
 * parseContentObject and parseUser for the nested objects. All three readers use the same loop:
 * read a field name, advance to its value, and stop at the matching END_OBJECT.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.ApiFeedItem;
import com.sysato.kankan.service.types.ApiFeedItemContentObject;
import com.sysato.kankan.service.types.ApiFeedsListResult;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.service.types.JsonType;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FeedsListParser extends JsonResultParser {
    /**
     * Expects the parser on the START_OBJECT of a "content_object" value and stops on its matching
     * END_OBJECT, so the caller's loop carries on with the next field of the feed item.
     */
    private ApiFeedItemContentObject parseContentObject(JsonParser parser) throws IOException {
        final ApiFeedItemContentObject feedItemContentObject = new ApiFeedItemContentObject();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            final String fieldname = parser.getCurrentName();
            if ("image".equals(fieldname)) {
                feedItemContentObject.image = parser.nextTextValue();
            } else if ("title".equals(fieldname)) {
                feedItemContentObject.title = parser.nextTextValue();
            } else if ("line1".equals(fieldname)) {
                feedItemContentObject.line1 = parser.nextTextValue();
            } else if ("line2".equals(fieldname)) {
                feedItemContentObject.line2 = parser.nextTextValue();
            } else if ("score".equals(fieldname)) {
                // nextIntValue returns 0 when the value is not an integer token, for example null
                // or a quoted number.
                feedItemContentObject.score = parser.nextIntValue(0);
            } else if ("star_pk_operation".equals(fieldname)) {
                feedItemContentObject.pkType = parser.nextTextValue();
            } else {
                skipNextValue(parser);
            }
        }
        return feedItemContentObject;
    }

    /**
     * Expects the parser on the START_OBJECT of a "user" value and stops on its END_OBJECT, in the
     * same way as parseContentObject.
     */
    private ApiSocketIOUserInfo parseUser(JsonParser parser) throws IOException {
        final ApiSocketIOUserInfo userInfo = new ApiSocketIOUserInfo();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            final String fieldname = parser.getCurrentName();
            if ("id".equals(fieldname)) {
                userInfo.id = parser.nextTextValue();
            } else if ("nickname".equals(fieldname)) {
                userInfo.nickname = parser.nextTextValue();
            } else if ("image".equals(fieldname)) {
                userInfo.avatar = parser.nextTextValue();
            } else if ("gender".equals(fieldname)) {
                // The default of -1 keeps a missing or non-integer gender apart from a real 0.
                userInfo.gender = parser.nextIntValue(-1);
            } else if ("is_vip".equals(fieldname)) {
                // nextBooleanValue gives null for non-boolean tokens, and comparing with
                // Boolean.TRUE turns that null into false without an unboxing
                // NullPointerException.
                userInfo.isVip = Boolean.TRUE.equals(parser.nextBooleanValue());
            } else {
                skipNextValue(parser);
            }
        }
        // fall back to the id when no nickname is given
        if (userInfo.nickname == null || userInfo.nickname.equals("")) {
            // Both null and "" count as no nickname; if id is also absent, nickname ends up null.
            userInfo.nickname = userInfo.id;
        }
        return userInfo;
    }

    @Override
    protected ApiFeedsListResult newResult() {
        return new ApiFeedsListResult();
    }

    /**
     * Hook that parseField reaches with the result already cast. This version handles no field and
     * returns false without moving the parser, while VideoParser's version consumes total_count
     * and returns true.
     */
    protected boolean parseExtra(JsonParser parser, ApiFeedsListResult searchResult,
            String fieldname) {
        return false;
    }

    @Override
    protected boolean parseField(JsonParser parser, JsonType result, String fieldname) {
        // The cast throws ClassCastException unless result is an ApiFeedsListResult, the type that
        // newResult creates.
        return parseExtra(parser, (ApiFeedsListResult) result, fieldname);
    }

    /**
     * Expects the parser on the data array's START_ARRAY. Each outer nextToken yields an item's
     * START_OBJECT or the closing END_ARRAY, so an empty array [] gives a zero-length feeds array.
     */
    protected void parseFeeds(JsonParser parser, ApiFeedsListResult loadResult) throws IOException {
        final ArrayList<ApiFeedItem> feedItemList = new ArrayList<ApiFeedItem>();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            final ApiFeedItem feedItem = new ApiFeedItem();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                final String fieldname = parser.getCurrentName();
                if ("id".equals(fieldname)) {
                    feedItem.id = parser.nextIntValue(0);
                } else if ("type".equals(fieldname)) {
                    feedItem.type = parser.nextIntValue(-1);
                } else if ("url".equals(fieldname)) {
                    feedItem.url = parser.nextTextValue();
                } else if ("created_at".equals(fieldname)) {
                    // created_at is read as a long and defaults to 0 when it is not an integer
                    // token; the JSON "title" field is stored in action.
                    feedItem.time = parser.nextLongValue(0L);
                } else if ("title".equals(fieldname)) {
                    feedItem.action = parser.nextTextValue();
                } else if ("subtitle".equals(fieldname)) {
                    feedItem.subtitle = parser.nextTextValue();
                } else if ("content_text".equals(fieldname)) {
                    feedItem.text = parser.nextTextValue();
                } else if ("content_object".equals(fieldname)) {
                    // A null content_object is consumed as its single VALUE_NULL token and target
                    // stays null; only an object is parsed.
                    if (parser.nextToken() == JsonToken.START_OBJECT) {
                        feedItem.target = parseContentObject(parser);
                    }
                } else if ("user".equals(fieldname)) {
                    if (parser.nextToken() == JsonToken.START_OBJECT) {
                        feedItem.user = parseUser(parser);
                    }
                } else {
                    skipNextValue(parser);
                }
            }
            // An item is added even when its object had no recognised fields.
            feedItemList.add(feedItem);
        }
        final ApiFeedItem[] feeds = new ApiFeedItem[feedItemList.size()];
        feedItemList.toArray(feeds);
        loadResult.feeds = feeds;
    }

    @Override
    protected void parseData(JsonParser parser, JsonType result) throws IOException {
        parseFeeds(parser, (ApiFeedsListResult) result);
    }
}

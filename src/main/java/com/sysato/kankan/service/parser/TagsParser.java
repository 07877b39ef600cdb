/*
 * Reads a JSON object into ApiTagsResult: status, message and timestamp as scalars, "data" as an
 * array of tag objects and "users" as an array of user objects. parseBody delegates to parseTags,
 * which expects the parser on the outer START_OBJECT and walks its fields until END_OBJECT. Both
 * arrays may be JSON null, and both always end up as arrays on the result, empty when absent.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.service.types.ApiTagsResult;
import com.sysato.kankan.service.types.ApiTagsResult.ApiTags;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class TagsParser extends JsonObjectParser {

    private static final String TAG = JsonResultParser.class.getName();

    @Override
    protected ServiceTypeMarker parseBody(JsonParser parser) throws IOException {
        return parseTags(parser);
    }

    /**
     * Unknown fields are skipped with nextToken followed by skipChildren. On an object or array
     * start, skipChildren jumps to the matching end token; on a scalar it does nothing. Either way
     * the whole value is consumed.
     */
    protected ApiTagsResult parseTags(JsonParser parser) throws IOException {
        final ArrayList<ApiTags> tagsList = new ArrayList<ApiTags>();
        final ArrayList<ApiSocketIOUserInfo> recomUserList = new ArrayList<ApiSocketIOUserInfo>();
        final ApiTagsResult result = new ApiTagsResult();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            final String fieldname = parser.getCurrentName();

            if ("status".equals(fieldname)) {
                parser.nextToken();
                result.status = parser.getText();

            } else if ("message".equals(fieldname)) {
                parser.nextToken();
                result.message = parser.getText();

            } else if ("data".equals(fieldname)) {
                // A null data value is consumed as the VALUE_NULL token. Otherwise the current
                // token is START_ARRAY, and each nextToken below yields a tag's START_OBJECT or
                // the array's END_ARRAY.
                if (parser.nextToken() != JsonToken.VALUE_NULL) {
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        final ApiTags tag = new ApiTags();
                        while (parser.nextToken() != JsonToken.END_OBJECT) {
                            final String subFieldname = parser.getCurrentName();
                            if ("name".equals(subFieldname)) {
                                tag.name = parser.nextTextValue();
                            } else if ("tag_id".equals(subFieldname)) {
                                // tag_id and up_count default to 0 when they are not integer
                                // tokens.
                                tag.id = parser.nextIntValue(0);
                            } else if ("up_count".equals(subFieldname)) {
                                tag.count = parser.nextIntValue(0);
                            } else {
                                parser.nextToken();
                                parser.skipChildren();
                            }
                        }
                        tagsList.add(tag);
                    }
                }
            } else if ("timestamp".equals(fieldname)) {
                parser.nextToken();
                result.timestamp = parser.getLongValue();
            } else if ("users".equals(fieldname)) {
                // Uses the same shape as data, but reads only id, image and is_vip for each user,
                // so nickname and the other user fields stay unset.
                if (parser.nextToken() != JsonToken.VALUE_NULL) {
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        final ApiSocketIOUserInfo user = new ApiSocketIOUserInfo();
                        while (parser.nextToken() != JsonToken.END_OBJECT) {
                            final String subFieldname = parser.getCurrentName();
                            if ("id".equals(subFieldname)) {
                                user.id = parser.nextTextValue();
                            } else if ("image".equals(subFieldname)) {
                                user.avatar = parser.nextTextValue();
                            } else if ("is_vip".equals(subFieldname)) {
                                // nextBooleanValue gives null for non-boolean tokens, which
                                // Boolean.TRUE.equals turns into false.
                                user.isVip = Boolean.TRUE.equals(parser.nextBooleanValue());
                            } else {
                                parser.nextToken();
                                parser.skipChildren();
                            }
                        }
                        recomUserList.add(user);
                    }
                }
            } else {
                parser.nextToken();
                parser.skipChildren();
            }
        }

        // Sized from the list, so a missing or null data field yields a zero-length tags array
        // rather than null.
        final ApiTags[] tags = new ApiTags[tagsList.size()];
        tagsList.toArray(tags);
        result.tags = tags;

        final ApiSocketIOUserInfo[] recomUsers = new ApiSocketIOUserInfo[recomUserList.size()];
        recomUserList.toArray(recomUsers);
        result.users = recomUsers;

        return result;
    }

}

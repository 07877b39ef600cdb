/*
 * Turns a JSON array of user objects into ApiSocketIOLoadMultiUserBasicInfosResult. newResult
 * supplies the result object; parseData forwards the data value to parseUsers, and parseField
 * forwards other fields to parseExtra, which handles none. parseUsers fills one
 * ApiSocketIOUserInfo per array element from the known fields and passes the rest to
 * skipNextValue.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.ApiSocketIOLoadMultiUserBasicInfosResult;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.service.types.JsonType;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class UserInfoListParser extends JsonResultParser {

    @Override
    protected ApiSocketIOLoadMultiUserBasicInfosResult newResult() {
        return new ApiSocketIOLoadMultiUserBasicInfosResult();
    }

    /**
     * Hook that receives the already-cast result; this version returns false for every field and
     * does not move the parser.
     */
    protected boolean parseExtra(JsonParser parser, ApiSocketIOLoadMultiUserBasicInfosResult searchResult,
            String fieldname) {
        return false;
    }

    @Override
    protected boolean parseField(JsonParser parser, JsonType result, String fieldname) {
        // The cast throws ClassCastException unless result is the type that newResult creates.
        return parseExtra(parser, (ApiSocketIOLoadMultiUserBasicInfosResult) result, fieldname);
    }

    /**
     * Expects the parser on the data array's START_ARRAY. Each outer nextToken yields a user's
     * START_OBJECT or END_ARRAY, and each inner one yields a FIELD_NAME or that user's END_OBJECT.
     */
    protected void parseUsers(JsonParser parser, ApiSocketIOLoadMultiUserBasicInfosResult loadResult)
            throws IOException {
        final ArrayList<ApiSocketIOUserInfo> searchResultItemList = new ArrayList<ApiSocketIOUserInfo>();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            final ApiSocketIOUserInfo searchItem = new ApiSocketIOUserInfo();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                final String fieldname = parser.getCurrentName();

                if ("id".equals(fieldname)) {
                    searchItem.id = parser.nextTextValue();

                } else if ("age".equals(fieldname)) {
                    searchItem.age = parser.nextIntValue(0);

                } else if ("gender".equals(fieldname)) {
                    // Here gender defaults to 0 when it is not an integer token, unlike
                    // FeedsListParser's parseUser, which uses -1.
                    searchItem.gender = parser.nextIntValue(0);

                } else if ("facebook_id".equals(fieldname)) {
                    // facebook_id and weibo_id are read as longs and become 0 for a quoted or null
                    // value.
                    searchItem.facebookId = parser.nextLongValue(0L);

                } else if ("qq".equals(fieldname)) {
                    searchItem.qq = parser.nextTextValue();

                } else if ("weibo_id".equals(fieldname)) {
                    searchItem.weiboId = parser.nextLongValue(0L);

                } else if ("nickname".equals(fieldname)) {
                    searchItem.nickname = parser.nextTextValue();

                } else if ("image".equals(fieldname)) {
                    searchItem.avatar = parser.nextTextValue();

                } else if ("is_vip".equals(fieldname)) {
                    // A null or non-boolean is_vip becomes false, because nextBooleanValue returns
                    // null for such tokens.
                    searchItem.isVip = Boolean.TRUE.equals(parser.nextBooleanValue());

                } else {
                    skipNextValue(parser);
                }
            }
            searchResultItemList.add(searchItem);
        }
        // An empty array [] gives a zero-length users array.
        final ApiSocketIOUserInfo[] searchItems = new ApiSocketIOUserInfo[searchResultItemList
                .size()];
        searchResultItemList.toArray(searchItems);
        loadResult.users = searchItems;
    }

    @Override
    protected void parseData(JsonParser parser, JsonType result) throws IOException {
        parseUsers(parser, (ApiSocketIOLoadMultiUserBasicInfosResult) result);
    }
}

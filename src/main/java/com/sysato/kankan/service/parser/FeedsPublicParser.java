/*
 * Reads a JSON object into ApiUsersIsFeedsPublicResult, with status and message as text, data as
 * an integer flag in isPublic, and timestamp as a long. parseBody delegates to parsePublic, which
 * loops over fields until the END_OBJECT, so the parser must start on that object's START_OBJECT;
 * unknown fields go to skipNextValue.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.ApiUsersIsFeedsPublicResult;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FeedsPublicParser extends JsonObjectParser {

    @Override
    protected ServiceTypeMarker parseBody(JsonParser parser) throws IOException {
        return parsePublic(parser);
    }

    protected ApiUsersIsFeedsPublicResult parsePublic(JsonParser parser) throws IOException {
        final ApiUsersIsFeedsPublicResult result = new ApiUsersIsFeedsPublicResult();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            final String fieldname = parser.getCurrentName();
            if ("status".equals(fieldname)) {
                // getText after nextToken renders any scalar as text, so a number 0 gives "0" and
                // a JSON null gives "null".
                parser.nextToken();
                result.status = parser.getText();

            } else if ("message".equals(fieldname)) {
                parser.nextToken();
                result.message = parser.getText();

            } else if ("data".equals(fieldname)) {
                parser.nextToken();
                // getIntValue throws a JsonParseException, which is an IOException, when the data
                // value is not numeric.
                result.isPublic = parser.getIntValue();
            } else if ("timestamp".equals(fieldname)) {
                parser.nextToken();
                result.timestamp = parser.getLongValue();
            } else {
                skipNextValue(parser);
            }
        }

        return result;
    }

}

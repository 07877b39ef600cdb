/*
 * Parses a response whose data payload is not kept: newResult builds a JsonBasicInfo through
 * createBasicInfo, and parseData passes the data value to skipCurrentValue instead of reading it
 * into fields. parseField reports every extra field as unhandled, so the base loop skips it.
 * Subclasses can override the three protected hooks.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.JsonBasicInfo;
import com.sysato.kankan.service.types.JsonType;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

public class JsonBasicInfoParser extends JsonResultParser {

	protected JsonBasicInfo createBasicInfo() {
		return new JsonBasicInfo();
	}

	protected void parseBasicData(JsonParser jp, JsonBasicInfo basicInfo) throws IOException {
		skipCurrentValue(jp);
	}

	@Override
	protected boolean parseField(JsonParser jp, JsonType result, String name) {
		return parseBasicField(jp, (JsonBasicInfo) result, name);
	}

	protected boolean parseBasicField(JsonParser jp, JsonBasicInfo result, String name) {
		return false;
	}

	@Override
	protected void parseData(JsonParser jp, JsonType result) throws IOException {
		parseBasicData(jp, (JsonBasicInfo) result);
	}

	@Override
	protected JsonType newResult() {
		return createBasicInfo();
	}

}

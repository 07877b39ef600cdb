/*
 * Handles SendFlowerResult responses whose data object carries nothing that is read. skipFields
 * walks the object field by field and skips every value, and parseNamedField leaves all envelope
 * fields unhandled.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.JsonType;
import com.sysato.kankan.service.types.SendFlowerResult;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class SendFlowerResultParser extends JsonResultParser {
	private static final String className =
		SendFlowerResultParser.class.getName();
	
	protected SendFlowerResult newSendFlowerResult() {
		return new SendFlowerResult();
	}
	
	@Override
	protected void parseData(
		JsonParser jp, JsonType result) throws IOException {
		skipFields(jp, (SendFlowerResult) result);
	}
	
	protected void skipFields(
		JsonParser jp, SendFlowerResult result) throws IOException {
		// Expects the parser on the data object's START_OBJECT. Each turn reads a FIELD_NAME and
		// discards the name. skipNextValue then consumes its value, including any nested object or
		// array, until the object's END_OBJECT.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			jp.getCurrentName();
			skipNextValue(jp);
		}
	}
	
	@Override
	protected boolean parseField(
		JsonParser jp, JsonType result, String name) {
		return parseNamedField(jp, (SendFlowerResult) result, name);
	}
	
	protected boolean parseNamedField(
		JsonParser jp, SendFlowerResult result, String name) {
		return false;
	}
	@Override
	protected JsonType newResult() {
		return newSendFlowerResult();
	}
}

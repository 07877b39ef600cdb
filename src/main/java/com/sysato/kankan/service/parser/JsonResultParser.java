/*
 * Reads the common response envelope field by field. parseBody delegates to parseObject, which
 * fills status, message, timestamp and error_code itself. It hands the data value and every other
 * field to the subclass hooks parseData and parseField.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.JsonType;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class JsonResultParser extends JsonObjectParser {

	private static final String TAG = JsonResultParser.class.getName();

	protected abstract JsonType newResult();

	@Override
	protected ServiceTypeMarker parseBody(JsonParser jp) throws IOException {
		return parseObject(jp);
	}

	/**
	 * Assumes the parser sits on the envelope's opening brace, so each nextToken here lands on a
	 * field name. parseData, and a parseField that returns true, must consume their whole value,
	 * or a nested END_OBJECT would end this loop early.
	 */
	protected JsonType parseObject(JsonParser jp) throws IOException {
		JsonType tmp = newResult();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jp.getCurrentName();
			if ("status".equals(fieldName)) {
				jp.nextToken();
				tmp.status = jp.getText();
			} else if ("message".equals(fieldName)) {
				jp.nextToken();
				tmp.message = jp.getText();
			} else if ("data".equals(fieldName)) {
				if (jp.nextToken() != JsonToken.VALUE_NULL) {
					parseData(jp, tmp);
				}
			} else if ("timestamp".equals(fieldName)) {
				jp.nextToken();
				tmp.timestamp = jp.getLongValue();
			} else if ("error_code".equals(fieldName)) {
				jp.nextToken();
				tmp.code = jp.getIntValue();
			} else if (!parseField(jp, tmp, fieldName)) {
				skipNextValue(jp);
			}
		}
		return tmp;
	}

	protected abstract void parseData(JsonParser jp, JsonType result) throws IOException;

	protected abstract boolean parseField(JsonParser jp, JsonType result, String name) throws IOException;

}

/*
 * Reads the url field of an upload response's data object into UploadImage. Every other data field
 * is skipped, and parseNamedField leaves all envelope fields unhandled.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.JsonType;
import com.sysato.kankan.service.types.UploadImage;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class UploadImageParser extends JsonResultParser {
	private static final String className =
		UploadImageParser.class.getName();
	
	protected UploadImage newUploadImage() {
		return new UploadImage();
	}
	
	@Override
	protected void parseData(
		JsonParser jp, JsonType result) throws IOException {
		parseFields(jp, (UploadImage) result);
	}
	
	protected void parseFields(
		JsonParser jp, UploadImage result) throws IOException {
		// Expects the parser on the data object's START_OBJECT and stops at its END_OBJECT. url is
		// read as text after one nextToken, and a repeated url keeps the last value.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			
			if ("url".equals(name)) {
				jp.nextToken();
				result.url = jp.getText();
			} else {
				skipNextValue(jp);
			}
		}
	}
	
	@Override
	protected boolean parseField(
		JsonParser jp, JsonType result, String name) {
		return parseNamedField(jp, (UploadImage) result, name);
	}
	
	protected boolean parseNamedField(
		JsonParser jp, UploadImage result, String name) {
		return false;
	}
	
	@Override
	protected JsonType newResult() {
		return newUploadImage();
	}
}

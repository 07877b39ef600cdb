/*
 * Builds a UserServiceType from the envelope's access_token field, stored in result.extra; the
 * data value is skipped whole.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.JsonType;
import com.sysato.kankan.service.types.UserServiceType;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

public class UserServiceResultParser extends JsonResultParser {
	protected UserServiceType newUserServiceType() {
		return new UserServiceType();
	}
	
	@Override
	protected void parseData(
		JsonParser jp, JsonType result) throws IOException {
		parseFields(jp, (UserServiceType) result);
		// The data value is not read; it is passed over whole so the envelope stays in step.
		jp.skipChildren();
	}
	
	protected void parseFields(
		JsonParser jp, UserServiceType result) {
		
	}
	
	@Override
	protected boolean parseField(
		JsonParser jp, JsonType result, String name) throws IOException {
		return parseNamedField(jp, (UserServiceType) result, name);
	}
	
	/**
	 * Returns true only for access_token, after advancing onto its value; for any other name it
	 * reads nothing and returns false, leaving that field to the caller. The value is taken as
	 * text whatever its JSON type, so a number such as 42 is stored as "42".
	 */
	protected boolean parseNamedField(
		JsonParser jp, UserServiceType result, String name) throws IOException {
		boolean handled = true;
		if ("access_token".equals(name)) {
			jp.nextToken();
			result.extra = jp.getText();
		} else {
			handled = false;
		}
		return handled;
	}
	
	@Override
	protected JsonType newResult() {
		return newUserServiceType();
	}
}

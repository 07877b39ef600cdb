/*
 * Produces an UploadFriendResult without reading any content. parseFields does nothing, the data
 * value is skipped with skipChildren, and parseNamedField reports every envelope field as
 * unhandled.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.JsonType;
import com.sysato.kankan.service.types.UploadFriendResult;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

public class UploadFriendResultParser extends JsonResultParser {
	protected UploadFriendResult newUploadFriendResult() {
		return new UploadFriendResult();
	}
	
	@Override
	protected void parseData(
		JsonParser jp, JsonType result) throws IOException {
		parseFields(jp, (UploadFriendResult) result);
		// The data value is not read; it is passed over whole so the envelope stays in step.
		jp.skipChildren();
	}
	
	/**
	 * skipChildren in parseData acts on whichever token the parser is on after this call, so any
	 * reading added here changes what gets skipped.
	 */
	protected void parseFields(
		JsonParser jp, UploadFriendResult result) {
		
	}
	
	@Override
	protected boolean parseField(
		JsonParser jp, JsonType result, String name) {
		return parseNamedField(jp, (UploadFriendResult) result, name);
	}
	
	protected boolean parseNamedField(
		JsonParser jp, UploadFriendResult result, String name) {
		return false;
	}
	
	@Override
	protected JsonType newResult() {
		return newUploadFriendResult();
	}
}

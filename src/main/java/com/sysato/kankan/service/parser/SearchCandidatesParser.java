/*
 * Fills SearchCandidates.words from a JSON array of strings as the data handler of a
 * JsonResultParser. No named fields are handled here: parseNamedField reports every name as
 * unhandled.
 */
package com.sysato.kankan.service.parser;

import android.text.TextUtils;

import com.sysato.kankan.service.types.JsonType;
import com.sysato.kankan.service.types.SearchCandidates;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class SearchCandidatesParser extends JsonResultParser {
	protected SearchCandidates newCandidates() {
		return new SearchCandidates();
	}
	
	@Override
	protected void parseData(
		JsonParser jp, JsonType result) throws IOException {
		parseCandidates(jp, (SearchCandidates) result);
	}
	
	protected void parseCandidates(
		JsonParser jp, SearchCandidates result) throws IOException {
		ArrayList<String> array = new ArrayList<String>();
		
		// The first nextToken must reach the array's first element or its END_ARRAY, so the parser
		// is expected to sit on START_ARRAY. Null and empty texts are dropped: ["a","","b"] gives
		// words {"a","b"}.
		while (jp.nextToken() != JsonToken.END_ARRAY) {
			String value = jp.getText();
			if (!TextUtils.isEmpty(value)) {
				array.add(value);
			}
		}
		
		// words is always assigned, with length zero when no non-empty entries were found.
		result.words = new String[array.size()];
		if (array.size() > 0) {
			array.toArray(result.words);
		}
	}
	
	@Override
	protected boolean parseField(
		JsonParser jp, JsonType result, String name) {
		return parseNamedField(jp, (SearchCandidates) result, name);
	}
	
	protected boolean parseNamedField(
		JsonParser jp, SearchCandidates result, String name) {
		return false;
	}
	
	@Override
	protected JsonType newResult() {
		return newCandidates();
	}
}

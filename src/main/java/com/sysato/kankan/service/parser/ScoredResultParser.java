/*
 * Reads a ScoredResult from an XML element. Only the "scored" child is used, its text converted by
 * parseBooleanValue; every other child goes to skipElement. Parsing starts on the element's start
 * tag and ends at its end tag.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.ScoredResult;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ScoredResultParser extends XmlResultParser {
	private static final String className =
		ScoredResultParser.class.getName();
	
	@Override
	protected ServiceTypeMarker parseResult(
		XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseScoredResult(parser);
	}
	
	protected ScoredResult parseScoredResult(
		XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);
		
		ScoredResult scoredResult = new ScoredResult();
		
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			String name = parser.getName();
			
			// If "scored" appears more than once, the last value is kept.
			if ("scored".equals(name)) {
				scoredResult.scored = parseBooleanValue(parser.nextText());
			} else {
				skipElement(parser);
			}
		}
		
		return scoredResult;
	}
}

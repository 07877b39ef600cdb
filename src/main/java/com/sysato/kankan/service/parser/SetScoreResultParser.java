/*
 * Reads a SetScoreResult from the attributes of a "video" child element. id goes to userId,
 * avg_score to score and score_count to rank, converted by parseIntValue or parseFloatValue. Other
 * attributes are ignored, and other children go to skipElement.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.ServiceTypeMarker;
import com.sysato.kankan.service.types.SetScoreResult;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SetScoreResultParser extends XmlResultParser {
	private static final String className =
		SetScoreResultParser.class.getName();
	
	@Override
	protected ServiceTypeMarker parseResult(
		XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseSetScore(parser);
	}
	
	protected SetScoreResult parseSetScore(
		XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);
		
		SetScoreResult setScoreResult = new SetScoreResult();
		
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			String name = parser.getName();
			
			if ("video".equals(name)) {
				int count = parser.getAttributeCount();
				for (int i = 0; i < count; ++i) {
					String attributeName = parser.getAttributeName(i);
					String attributeValue = parser.getAttributeValue(i);
					
					if ("id".equals(attributeName)) {
						setScoreResult.userId = parseIntValue(attributeValue);
					} else if ("avg_score".equals(attributeName)) {
						setScoreResult.score = parseFloatValue(attributeValue);
					} else if ("score_count".equals(attributeName)) {
						setScoreResult.rank = parseIntValue(attributeValue);
					}
				}
				
				// The video element is still open after its attributes are read. It therefore goes
				// to skipElement like any other child before nextTag looks for the next sibling.
				skipElement(parser);
			} else {
				skipElement(parser);
			}
		}
		
		return setScoreResult;
	}
}

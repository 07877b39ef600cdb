/*
 * Reads a one-element XML reply into a PostResult whose success flag comes from the root's status
 * attribute. The element's content is then skipped.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.PostResult;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PostResultParser extends XmlResultParser {

	private static final String TAG = PostResultParser.class.getName();

	@Override
	protected ServiceTypeMarker parseResult(XmlPullParser xp) throws IOException, XmlPullParserException {
		return parsePostResult(xp);
	}

	protected PostResult parsePostResult(XmlPullParser xp) throws IOException, XmlPullParserException {
		xp.require(XmlPullParser.START_TAG, null, null);
		PostResult result = new PostResult();
		int size = xp.getAttributeCount();
		for (int i = 0; i < size; i++) {
			String attributeName = xp.getAttributeName(i);
			String attributeValue = xp.getAttributeValue(i);
			if ("status".equals(attributeName)) {
				// The comparison ignores case, so status="SUCCESS" gives true and "failed" gives
				// false. With no status attribute, success keeps PostResult's default.
				result.success = "success".equalsIgnoreCase(attributeValue);
			}
		}
		skipElement(xp);
		return result;
	}

}

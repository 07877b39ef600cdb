/*
 * Reads a version description from XML into a VersionInfo. parseResult delegates to
 * parseVersionInfo, which must start on the enclosing start tag. It copies the text of each
 * recognised direct child into one field, converting versioncode to an int and the two force flags
 * to booleans.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.VersionInfo;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionInfoParser extends XmlResultParser {
	private static final String TAG = VersionInfoParser.class.getName();

	@Override
	protected ServiceTypeMarker parseResult(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		return parseVersionInfo(parser);
	}
	
	protected VersionInfo parseVersionInfo(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);
		VersionInfo version = new VersionInfo();
		// Each nextText leaves the parser on that child's end tag, and skipElement handles unknown
		// children, so nextTag meets END_TAG only at the enclosing element's close. A repeated
		// child overwrites the earlier value.
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			String name = parser.getName();
			if ("versioncode".equals(name)) {
				version.versionCode = parseIntValue(parser.nextText());
			} else if ("version".equals(name)) {
				version.versionName = parser.nextText();
			} else if ("downurl".equals(name)) {
				version.downloadUrl = parser.nextText();
			} else if ("md5".equals(name)) {
				version.md5 = parser.nextText();
			} else if ("whatisnew".equals(name)) {
				version.description = parser.nextText();
			} else if ("forceupdate".equals(name)) {
				version.forceUpdate = parseBooleanValue(parser.nextText());
			} else if ("forcenotify".equals(name)) {
				version.forceNotify = parseBooleanValue(parser.nextText());
			} else {
				skipElement(parser);
			}
		}
		return version;
	}
}

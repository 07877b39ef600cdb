/*
 * Reads a configuration XML element into a RequestOptions. Each recognised child's text is
 * converted and stored in a fixed field, and unrecognised children go to skipElement. parseResult
 * delegates to parseConfig, which must start on the element's start tag and returns once its end
 * tag is reached. Element names map to fields exactly as listed below; for example,
 * ad_cinema_bitrate fills sortOrder. A repeated child overwrites the earlier value.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.RequestOptions;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigurationParser extends XmlResultParser {
	private static final String className =
		ConfigurationParser.class.getName();
	
	@Override
	protected ServiceTypeMarker parseResult(
		XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseConfig(parser);
	}
	
	protected RequestOptions parseConfig(
		XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);
		
		RequestOptions requestOptions = new RequestOptions();
		
		// nextText leaves the parser on the child's end tag. The next nextTag therefore moves to
		// the following sibling's start tag or, when none remain, to this element's END_TAG, which
		// ends the loop.
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			String name = parser.getName();
			
			if ("hasExternalPlayer".equals(name)) {
				requestOptions.cached = parseBooleanValue(parser.nextText());
			} else if ("fromMarket".equals(name)) {
				requestOptions.forceRefresh = parseBooleanValue(parser.nextText());
			} else if ("ad_error_track".equals(name)) {
				requestOptions.enabled = parseBooleanValue(parser.nextText());
			} else if ("ad_cinema_bitrate".equals(name)) {
				requestOptions.sortOrder = parseIntValue(parser.nextText());
			} else if ("alimama_home_key".equals(name)) {
				requestOptions.endOffset = parseIntValue(parser.nextText());
			} else if ("alimama_channel_key".equals(name)) {
				requestOptions.startOffset = parseIntValue(parser.nextText());
			} else if ("AdNative".equals(name)) {
				while (parser.nextTag() != XmlPullParser.END_TAG) {
					String childName = parser.getName();
					
					if ("home_id".equals(childName)) {
						requestOptions.keyword = parser.nextText();
					} else if ("home_pos".equals(childName)) {
						requestOptions.pageIndex = parseIntValue(parser.nextText());
					} else if ("channel_id".equals(childName)) {
						requestOptions.category = parser.nextText();
					} else if ("channel_pos".equals(childName)) {
						requestOptions.pageSize = parseIntValue(parser.nextText());
					} else {
						skipElement(parser);
					}
				}
			} else {
				skipElement(parser);
			}
		}
		
		return requestOptions;
	}
}

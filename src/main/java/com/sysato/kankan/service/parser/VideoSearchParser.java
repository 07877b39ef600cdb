/*
 * Reads a search response into a VideoSearchResult. Each video inside a videos element is decoded
 * by VideoInfoParser.parseVideoInfo and collected, and total_count sets the reported total.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.VideoSearchResult;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VideoSearchParser extends XmlResultParser {
	private static final String TAG = VideoSearchParser.class.getName();

	@Override
	protected ServiceTypeMarker parseResult(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		return parseSearchResult(parser);
	}
	
	protected VideoSearchResult parseSearchResult(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);
		VideoSearchResult result = new VideoSearchResult();
		ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			String name = parser.getName();
			if ("videos".equals(name)) {
				VideoInfo video = null;
				// This inner loop ends on the videos end tag, so the outer loop continues with the
				// next top-level child.
				while (parser.nextTag() != XmlPullParser.END_TAG) {
					name = parser.getName();
					if ("video".equals(name)) {
						video = VideoInfoParser.parseVideoInfo(parser);
						videos.add(video);
					} else {
						skipElement(parser);
					}
				}
			} else if ("total_count".equals(name)) {
				result.total = parseIntValue(parser.nextText());
			} else {
				skipElement(parser);
			}
		}
		// Unlike the null-returning helpers, videos is set on every normal return, to a
		// zero-length array when no video elements were found. Videos from several videos
		// containers end up in one list in document order.
		result.videos = videos.toArray(new VideoInfo[videos.size()]);
		return result;
	}
}

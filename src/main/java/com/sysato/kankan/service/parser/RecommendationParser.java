/*
 * Builds a RecommendationList from XML. parseRecommendationList walks the root element's children,
 * keeping the Title text and turning each Application child into a RecommendationInfo.
 * parseRecommendationInfo fills that object from its own text children. Both methods start on a
 * start tag, pass unknown children to skipElement and stop at the matching end tag.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.RecommendationList;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecommendationParser extends XmlResultParser {
	private static final String className =
		RecommendationParser.class.getName();
	
	/**
	 * Reads one Application element; the child "name" fills title, and a repeated child overwrites
	 * the earlier value. nextText leaves the parser on each child's end tag, so nextTag reaches
	 * the next sibling.
	 */
	private RecommendationList.RecommendationInfo parseRecommendationInfo(
		XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);

		RecommendationList.RecommendationInfo recommendationInfo =
			new RecommendationList.RecommendationInfo();
		
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			String name = parser.getName();
			
			if ("name".equals(name)) {
				recommendationInfo.title = parser.nextText();
			} else if ("description".equals(name)) {
				recommendationInfo.description = parser.nextText();
			} else if ("image".equals(name)) {
				recommendationInfo.image = parser.nextText();
			} else if ("intent".equals(name)) {
				recommendationInfo.intent = parser.nextText();
			} else if ("url".equals(name)) {
				recommendationInfo.url = parser.nextText();
			} else {
				skipElement(parser);
			}
		}
		
		return recommendationInfo;
	}
	
	@Override
	protected ServiceTypeMarker parseResult(
		XmlPullParser parser) throws IOException, XmlPullParserException {
		return parseRecommendationList(parser);
	}
	
	protected RecommendationList parseRecommendationList(
		XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);

		RecommendationList recommendationList = new RecommendationList();
		// Applications are collected in order of appearance and copied to an array once the loop
		// ends.
		ArrayList<RecommendationList.RecommendationInfo> recommendationInfos =
			new ArrayList<RecommendationList.RecommendationInfo>();
		
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			String name = parser.getName();
			
			if ("Title".equals(name)) {
				recommendationList.title = parser.nextText();
			} else if ("Application".equals(name)) {
				recommendationInfos.add(parseRecommendationInfo(parser));
			} else {
				skipElement(parser);
			}
		}
		
		// With no Application children, applications is not assigned and keeps the value a new
		// RecommendationList starts with. Two Application children give a two-element array in
		// document order.
		if (recommendationInfos.size() > 0) {
			recommendationList.applications =
				new RecommendationList.RecommendationInfo[recommendationInfos.size()];
			recommendationInfos.toArray(recommendationList.applications);
		}
		
		return recommendationList;
	}
}

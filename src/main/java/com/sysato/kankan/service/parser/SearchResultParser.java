/*
 * Reads a SearchResult from JSON as a JsonResultParser. parseData fills items from an array of
 * item objects. parseNamedField handles related, people and total_count and returns false for any
 * other name, leaving it to the caller. Item and people objects are read field by field, and
 * unknown fields are passed over with skipNextValue, so the parser stays in step whatever extra
 * fields appear.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.JsonType;
import com.sysato.kankan.service.types.SearchResult;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class SearchResultParser extends JsonResultParser {
	private static final String className =
		SearchResultParser.class.getName();
	
	/**
	 * Entered with the parser on the item's START_OBJECT. Each loop turn lands on a FIELD_NAME,
	 * and the matching call advances onto its value. nextTextValue gives null for non-string
	 * values and nextIntValue gives -1 for non-integers, so a line1_type sent as the string "3"
	 * yields -1.
	 */
	private static SearchResult.SearchItem parseItem(
		JsonParser jp) throws IOException {
		SearchResult.SearchItem searchItem = new SearchResult.SearchItem();
		
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			
			if ("title".equals(name)) {
				searchItem.title = jp.nextTextValue();
			} else if ("image_url".equals(name)) {
				searchItem.imageUrl = jp.nextTextValue();
			} else if ("url".equals(name)) {
				searchItem.url = jp.nextTextValue();
			} else if ("play_url".equals(name)) {
				searchItem.playUrl = jp.nextTextValue();
			} else if ("line1_type".equals(name)) {
				searchItem.firstType = jp.nextIntValue(-1);
			} else if ("line1_value".equals(name)) {
				searchItem.firstValue = jp.nextTextValue();
			} else if ("line2_type".equals(name)) {
				searchItem.secondType = jp.nextIntValue(-1);
			} else if ("line2_value".equals(name)) {
				searchItem.secondValue = jp.nextTextValue();
			} else {
				skipNextValue(jp);
			}
		}
		
		return searchItem;
	}
	
	/**
	 * Follows the same pattern as parseItem. The defaults -1 and -1L apply only when a field is
	 * present but not an integer; absent fields keep the values a new SearchPeople starts with.
	 */
	private static SearchResult.SearchPeople parsePeople(
		JsonParser jp) throws IOException {
		SearchResult.SearchPeople searchPeople =
			new SearchResult.SearchPeople();
		
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			
			if ("id".equals(name)) {
				searchPeople.id = jp.nextIntValue(-1);
			} else if ("name".equals(name)) {
				searchPeople.name = jp.nextTextValue();
			} else if ("weibo_id".equals(name)) {
				searchPeople.weiboId = jp.nextLongValue(-1L);
			} else {
				skipNextValue(jp);
			}
		}
		
		return searchPeople;
	}
	
	protected SearchResult newSearchResult() {
		return new SearchResult();
	}
	
	@Override
	protected void parseData(
		JsonParser jp, JsonType result) throws IOException {
		parseItemList(jp, (SearchResult) result);
	}
	
	protected void parseItemList(
		JsonParser jp, SearchResult result) throws IOException {
		ArrayList<SearchResult.SearchItem> array =
			new ArrayList<SearchResult.SearchItem>();
		
		// Each nextToken lands on an element's START_OBJECT, which parseItem then consumes through
		// its END_OBJECT. An empty array leaves items unassigned.
		while (jp.nextToken() != JsonToken.END_ARRAY) {
			array.add(parseItem(jp));
		}
		
		if (array.size() > 0) {
			result.items = new SearchResult.SearchItem[array.size()];
			array.toArray(result.items);
		}
	}
	
	@Override
	protected boolean parseField(
		JsonParser jp, JsonType result, String name) throws IOException {
		return parseNamedField(jp, (SearchResult) result, name);
	}
	
	protected boolean parseNamedField(
		JsonParser jp, SearchResult result, String name) throws IOException {
		boolean handled = true;
		
		if ("related".equals(name)) {
			// A null value leaves related unset. Otherwise the token just read is taken as the
			// array's START_ARRAY, and the loop reads items exactly as parseItemList does.
			if (jp.nextToken() != JsonToken.VALUE_NULL) {
				ArrayList<SearchResult.SearchItem> array =
					new ArrayList<SearchResult.SearchItem>();
				
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					array.add(parseItem(jp));
				}
				
				if (array.size() > 0) {
					result.related = new SearchResult.SearchItem[array.size()];
					array.toArray(result.related);
				}
			}
		} else if ("people".equals(name)) {
			if (jp.nextToken() != JsonToken.VALUE_NULL) {
				result.people = parsePeople(jp);
			}
		} else if ("total_count".equals(name)) {
			// A total_count that is not an integer gives 0.
			result.totalCount = jp.nextIntValue(0);
		} else {
			handled = false;
		}
		
		return handled;
	}
	
	@Override
	protected JsonType newResult() {
		return newSearchResult();
	}
}

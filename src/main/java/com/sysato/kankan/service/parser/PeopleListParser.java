/*
 * Turns the response's data array into PeopleList.people. parseData hands over to parsePeopleList,
 * which reads each array element as an object and keeps its name, id and image as text in a
 * PeopleList$PeopleBriefInfo.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.JsonType;
import com.sysato.kankan.service.types.PeopleList;
import com.sysato.kankan.service.types.PeopleList$PeopleBriefInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PeopleListParser extends JsonResultParser {

	@Override
	protected PeopleList newResult() {
		return new PeopleList();
	}

	@Override
	protected boolean parseField(JsonParser jp, JsonType result, String name) {
		return parsePeopleListField(jp, (PeopleList) result, name);
	}

	protected boolean parsePeopleListField(JsonParser jp, PeopleList result, String name) {
		return false;
	}

	@Override
	protected void parseData(JsonParser jp, JsonType result) throws IOException {
		parsePeopleList(jp, (PeopleList) result);
	}

	protected void parsePeopleList(JsonParser jp, PeopleList result) throws IOException {
		ArrayList<PeopleList$PeopleBriefInfo> tmp = new ArrayList<PeopleList$PeopleBriefInfo>();
		// Entered with the parser on the array's opening bracket, so each nextToken here lands on
		// an element's opening brace. An empty array yields a zero-length people array.
		while (jp.nextToken() != JsonToken.END_ARRAY) {
			PeopleList$PeopleBriefInfo t = new PeopleList$PeopleBriefInfo();
			// 字段名和值都会进入循环，值标记上的 getText() 覆盖字段名
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String fieldName = jp.getCurrentName();
				if ("name".equals(fieldName)) {
					t.name = jp.getText();
				} else if ("id".equals(fieldName)) {
					t.id = jp.getText();
				} else if ("image".equals(fieldName)) {
					t.image = jp.getText();
				} else if (jp.getCurrentToken() == JsonToken.START_OBJECT
						|| jp.getCurrentToken() == JsonToken.START_ARRAY) {
					// Nested objects or arrays inside an element are skipped whole, so their
					// closing brace does not end the element loop early.
					jp.skipChildren();
				}
			}
			tmp.add(t);
		}
		PeopleList$PeopleBriefInfo[] people = new PeopleList$PeopleBriefInfo[tmp.size()];
		tmp.toArray(people);
		result.people = people;
	}

}

/*
 * Fills a PeopleDetailInfo from the data object of the response envelope. parseData casts the
 * result and hands over to parsePeopleDetail. That method copies the scalar fields as text, reads
 * the flower count and send-flower flag, and collects a videos array into PeopleVideos entries,
 * skipping other nested values. Extra envelope fields are left to the base loop to skip, since
 * parsePeopleField returns false.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.JsonType;
import com.sysato.kankan.service.types.PeopleDetailInfo;
import com.sysato.kankan.service.types.PeopleDetailInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PeopleDetailParser extends JsonResultParser {

	@Override
	protected PeopleDetailInfo newResult() {
		return new PeopleDetailInfo();
	}

	@Override
	protected boolean parseField(JsonParser jp, JsonType result, String name) {
		return parsePeopleField(jp, (PeopleDetailInfo) result, name);
	}

	protected boolean parsePeopleField(JsonParser jp, PeopleDetailInfo result, String name) {
		return false;
	}

	@Override
	protected void parseData(JsonParser jp, JsonType result) throws IOException {
		parsePeopleDetail(jp, (PeopleDetailInfo) result);
	}

	/**
	 * Starts on the data object's opening brace and stops at its closing brace. Nested objects or
	 * arrays under unknown names are passed over with skipChildren, so their END_OBJECT cannot end
	 * the loop.
	 */
	protected void parsePeopleDetail(JsonParser jp, PeopleDetailInfo result) throws IOException {
		ArrayList<PeopleDetailInfo.PeopleVideos> videos = new ArrayList<PeopleDetailInfo.PeopleVideos>();
		// 字段名和值都会进入循环，值标记上的 getText() 覆盖字段名
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jp.getCurrentName();
			if ("id".equals(fieldName)) {
				result.id = jp.getText();
			} else if ("name".equals(fieldName)) {
				result.name = jp.getText();
			} else if ("image_url".equals(fieldName)) {
				result.imageUrl = jp.getText();
			} else if ("gender".equals(fieldName)) {
				result.gender = jp.getText();
			} else if ("blood_type".equals(fieldName)) {
				result.bloodType = jp.getText();
			} else if ("height".equals(fieldName)) {
				result.height = jp.getText();
			} else if ("birthday".equals(fieldName)) {
				result.birthday = jp.getText();
			} else if ("birthplace".equals(fieldName)) {
				result.birthplace = jp.getText();
			} else if ("area".equals(fieldName)) {
				result.area = jp.getText();
			} else if ("job".equals(fieldName)) {
				result.occupation = jp.getText();
			} else if ("constellation".equals(fieldName)) {
				result.constellation = jp.getText();
			} else if ("alias".equals(fieldName)) {
				result.alias = jp.getText();
			} else if ("intro".equals(fieldName)) {
				result.intro = jp.getText();
			} else if ("weibo_id".equals(fieldName)) {
				result.weiboId = jp.getText();
			} else if ("flowers_count".equals(fieldName)) {
				// Here the loop stands on the field name, so nextIntValue steps onto the value
				// itself and returns it, or 0 if it is not an integer. The following nextToken
				// then moves on to the next field.
				result.flowerCount = jp.nextIntValue(0);
			} else if ("can_send_flower".equals(fieldName)) {
				// nextBooleanValue returns null for a non-boolean value, so anything but a literal
				// true, such as 1 or the string "true", gives flowerState 0.
				result.flowerState = Boolean.TRUE.equals(jp.nextBooleanValue()) ? 1 : 0;
			} else if ("videos".equals(fieldName)) {
				videos = new ArrayList<PeopleDetailInfo.PeopleVideos>();
				// The array's START_ARRAY is read first, so each pass lands on an object's
				// START_OBJECT and an empty array ends the loop at once.
				if (jp.nextToken() == JsonToken.START_ARRAY)
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					PeopleDetailInfo.PeopleVideos t = new PeopleDetailInfo.PeopleVideos();
					while (jp.nextToken() != JsonToken.END_OBJECT) {
						String _fieldName = jp.getCurrentName();
						if ("id".equals(_fieldName)) {
							t.id = jp.getText();
						} else if ("title".equals(_fieldName)) {
							t.title = jp.getText();
						} else if ("image".equals(_fieldName)) {
							t.image = jp.getText();
						} else if (jp.getCurrentToken() == JsonToken.START_OBJECT
								|| jp.getCurrentToken() == JsonToken.START_ARRAY) {
							jp.skipChildren();
						}
					}
					videos.add(t);
				}
			} else if (jp.getCurrentToken() == JsonToken.START_OBJECT
					|| jp.getCurrentToken() == JsonToken.START_ARRAY) {
				jp.skipChildren();
			}
		}
		// If the data object has no videos field the list stays empty, so result.videos becomes a
		// zero-length array rather than null.
		result.videos = new PeopleDetailInfo.PeopleVideos[videos.size()];
		videos.toArray(result.videos);
	}

}

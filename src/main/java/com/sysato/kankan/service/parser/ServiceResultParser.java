/*
 * Reads a ServiceResult whose data value is a user object. parseBody and parseObject both route to
 * parseServiceResult, which runs the inherited JsonResultParser object parsing. That parsing calls
 * back parseData, which sets result.user through parseUser and parseBadges. parseNamedField
 * handles no envelope fields.
 */
package com.sysato.kankan.service.parser;

import com.sysato.kankan.service.types.JsonType;
import com.sysato.kankan.service.types.ServiceResult;
import com.sysato.kankan.service.types.ServiceTypeMarker;
import com.sysato.kankan.service.types.User;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ServiceResultParser extends JsonResultParser {
	private static final String className =
		ServiceResultParser.class.getName();
	
	protected ServiceResult newServiceResult() {
		return new ServiceResult();
	}
	
	@Override
	protected ServiceTypeMarker parseBody(
		JsonParser jp) throws IOException {
		return parseServiceResult(jp);
	}
	
	@Override
	protected void parseData(
		JsonParser jp, JsonType result) throws IOException {
		parseUserInto(jp, (ServiceResult) result);
	}
	
	protected void parseUserInto(
		JsonParser jp, ServiceResult result) throws IOException {
		result.user = parseUser(jp);
	}
	
	@Override
	protected boolean parseField(
		JsonParser jp, JsonType result, String name) {
		return parseNamedField(jp, (ServiceResult) result, name);
	}
	
	protected boolean parseNamedField(
		JsonParser jp, ServiceResult result, String name) {
		return false;
	}
	
	@Override
	protected JsonType newResult() {
		return newServiceResult();
	}
	
	/**
	 * The explicit super call is required: parseObject is overridden to call this method, so an
	 * unqualified parseObject call here would recurse without end.
	 */
	protected ServiceResult parseServiceResult(
		JsonParser jp) throws IOException {
		return (ServiceResult) super.parseObject(jp);
	}
	
	@Override
	protected JsonType parseObject(
		JsonParser jp) throws IOException {
		return parseServiceResult(jp);
	}

	/**
	 * Returns null unless the parser already sits on START_OBJECT, so a null or scalar data value
	 * gives a null user. Each known field advances one token and reads it with getText,
	 * getIntValue, getLongValue or getBooleanValue. A value of the wrong type, such as a string
	 * for level, makes the numeric or boolean getter throw, and parse reports that as
	 * ParseFailureException. Unknown fields are skipped whole with skipNextValue.
	 */
	User parseUser(
		JsonParser jp) throws IOException {
		User v = null;
		if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
			v = new User();
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String name = jp.getCurrentName();
				if ("id".equals(name)) {
					jp.nextToken();
					v.id = jp.getText();
				} else if ("nickname".equals(name)) {
					jp.nextToken();
					v.nickname = jp.getText();
				} else if ("image_url".equals(name)) {
					jp.nextToken();
					v.imageUrl = jp.getText();
				} else if ("level".equals(name)) {
					jp.nextToken();
					v.level = jp.getIntValue();
				} else if ("gender".equals(name)) {
					jp.nextToken();
					v.gender = jp.getIntValue();
				} else if ("age".equals(name)) {
					jp.nextToken();
					v.age = jp.getIntValue();
				} else if ("experience".equals(name)) {
					jp.nextToken();
					v.experience = jp.getLongValue();
				} else if ("experience_in_level".equals(name)) {
					jp.nextToken();
					v.experienceInLevel = jp.getLongValue();
				} else if ("experience_need_in_level".equals(name)) {
					jp.nextToken();
					v.experienceNeedInLevel = jp.getLongValue();
				} else if ("weibo_id".equals(name)) {
					jp.nextToken();
					v.weiboId = jp.getText();
				} else if ("facebook_id".equals(name)) {
					jp.nextToken();
					v.facebookId = jp.getText();
				} else if ("renren_id".equals(name)) {
					jp.nextToken();
					v.renrenId = jp.getText();
				} else if ("qq".equals(name)) {
					jp.nextToken();
					v.qq = jp.getText();
				} else if ("badges".equals(name)) {
					// The token after "badges" is consumed either way, but only an array is read,
					// so a null value leaves badges unchanged.
					if (jp.nextToken() == JsonToken.START_ARRAY) {
						v.badges = parseBadges(jp);
					}
				} else if ("is_following".equals(name)) {
					jp.nextToken();
					v.isFollowed = jp.getBooleanValue();
				} else if ("follows_count".equals(name)) {
					jp.nextToken();
					v.followCount = jp.getIntValue();
				} else if ("followers_count".equals(name)) {
					jp.nextToken();
					v.followedCount = jp.getIntValue();
				} else if ("vip_background".equals(name)) {
					jp.nextToken();
					v.vipBackground = jp.getText();
				} else if ("is_vip".equals(name)) {
					jp.nextToken();
					v.isVip = jp.getBooleanValue();
				} else if ("vip_end_at".equals(name)) {
					jp.nextToken();
					v.expireTime = jp.getLongValue();
				} else if ("vip_seconds_left".equals(name)) {
					jp.nextToken();
					v.vipDuration = jp.getLongValue();
				} else {
					skipNextValue(jp);
				}
			}
		}
		return v;
	}
	
	/**
	 * Entered on the array's START_ARRAY, and each element is expected to be an object. The outer
	 * nextToken lands on its START_OBJECT, and the inner loop reads fields until its END_OBJECT.
	 * The result is never null: an empty array gives a zero-length array.
	 */
	protected User.Badge[] parseBadges(
		JsonParser jp) throws IOException {
		ArrayList<User.Badge> badges = new ArrayList<User.Badge>();
		while (jp.nextToken() != JsonToken.END_ARRAY) {
			User.Badge badge = new User.Badge();
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String name = jp.getCurrentName();
				if ("id".equals(name)) {
					// nextValue moves past the field name onto the value token before it is read.
					jp.nextValue();
					badge.id = jp.getIntValue();
				} else if ("name".equals(name)) {
					jp.nextValue();
					badge.name = jp.getText();
				} else if ("description".equals(name)) {
					jp.nextValue();
					badge.description = jp.getText();
				} else if ("level".equals(name)) {
					jp.nextValue();
					badge.level = jp.getIntValue();
				} else {
					skipNextValue(jp);
				}
			}
			badges.add(badge);
		}
		User.Badge[] v = new User.Badge[badges.size()];
		badges.toArray(v);
		return v;
	}
}

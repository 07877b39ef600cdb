/*
 * Turns a load-history socket response into a result that holds an array of chat messages.
 * ResponseParser.parse supplies the first payload object, and fillResult passes it to
 * parseHistory. parseHistory walks the "data" array and builds one message item per element,
 * decoding each sender and receiver with parseUserInfo.
 */
package com.sysato.kankan.socket.parser;

import com.sysato.kankan.service.types.ApiSocketIOChatMessageItem;
import com.sysato.kankan.service.types.ApiSocketIOLoadHistoryMessagesResult;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.service.types.JsonType;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadHistoryParser extends ResponseParser {

	@Override
	protected JsonType createResult() {
		return createHistoryResult();
	}
	
	/**
	 * Subclasses can override this to return a more specific result type; createResult delegates
	 * here, so the cast in fillResult still holds.
	 */
	protected ApiSocketIOLoadHistoryMessagesResult createHistoryResult() {
		return new ApiSocketIOLoadHistoryMessagesResult();
	}
	
	public ApiSocketIOUserInfo parseUserInfo(JSONObject src) {
		ApiSocketIOUserInfo userinfo=new ApiSocketIOUserInfo();
		userinfo.id=optString(src, "id", "");
		userinfo.age=optInt(src, "age", 0);
		userinfo.gender=optInt(src, "gender", 0);
		userinfo.facebookId=optLong(src,"facebook_id",0);
		userinfo.qq=optString(src, "qq", "");
		userinfo.weiboId=optLong(src,"weibo_id",0);
		userinfo.nickname=optString(src, "nickname", "");
		userinfo.avatar=optString(src,"image","");
		// This runs after both id and nickname are read, so a missing or empty nickname shows the
		// id instead, or stays empty if the id is missing too.
		if(userinfo.nickname.equals("")){
			userinfo.nickname=userinfo.id;
		}
		//是否是会员
		userinfo.isVip = optBoolean(src, "is_vip", false);
		return userinfo;
	}
	
	protected void parseHistory(JSONObject src,ApiSocketIOLoadHistoryMessagesResult result) {
		// A missing "data" key yields an empty array, so messages becomes a zero-length array
		// rather than null.
		JSONArray data=optJSONArray(src,"data");
		result.messages=new ApiSocketIOChatMessageItem[data.length()];
		for(int i=0;i<data.length();++i) {
			// An element that is not an object becomes an empty object, which gives an item with
			// every field at its default and users with empty ids.
			JSONObject item=optJSONObjectAt(data,i);
			result.messages[i]=new ApiSocketIOChatMessageItem();
			result.messages[i].id=optInt(item,"id",0);
			result.messages[i].content=optString(item,"message","");
			result.messages[i].read=optBoolean(item,"is_read",false);
			result.messages[i].time=optLong(item, "created_at", 0);
			result.messages[i].sender=parseUserInfo(optJSONObject(item,"from_user"));
			result.messages[i].receiver=parseUserInfo(optJSONObject(item,"to_user"));
		}
	}

	@Override
	protected void fillResult(JSONObject src, JsonType result) {
		
		parseHistory(src, (ApiSocketIOLoadHistoryMessagesResult)result);
	}

}

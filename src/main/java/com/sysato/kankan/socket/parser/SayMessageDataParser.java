/*
 * Parses a reply that carries a single chat message nested under the payload's "data" object into
 * a say-message result. fillResult casts the result made by createSayResult and passes it to
 * parseSayMessageData. That method fills message2 and decodes both users with parseUserInfo, which
 * substitutes the id for an empty nickname.
 */
package com.sysato.kankan.socket.parser;

import com.sysato.kankan.service.types.ApiSocketIOChatMessageItem;
import com.sysato.kankan.service.types.ApiSocketIOSayMessageToUserResult;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.service.types.JsonType;

import org.json.JSONObject;

public class SayMessageDataParser extends ResponseParser {

	@Override
	protected JsonType createResult() {
		return createSayResult();
	}
	
	protected ApiSocketIOSayMessageToUserResult createSayResult() {
		return new ApiSocketIOSayMessageToUserResult();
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
		if(userinfo.nickname.equals("")){
			userinfo.nickname=userinfo.id;
		}
		//是否是会员
		userinfo.isVip = optBoolean(src, "is_vip", false);
		return userinfo;
	}
	
	protected void parseSayMessageData(JSONObject src,ApiSocketIOSayMessageToUserResult result) {
		// Unlike SayMessageParser, the message fields sit one level down here; a missing "data"
		// object gives an empty one, so message2 is still created with default values.
		JSONObject data=optJSONObject(src,"data");
		result.message2=new ApiSocketIOChatMessageItem();
		result.message2.id=optInt(data,"id",0);
		result.message2.content=optString(data,"message","");
		result.message2.read=optBoolean(data,"is_read",false);
		result.message2.time=optLong(data, "created_at", 0);
		// Sender and receiver are never null: a missing user object becomes an empty one, which
		// gives an empty id and nickname.
		result.message2.sender=parseUserInfo(optJSONObject(data,"from_user"));
		result.message2.receiver=parseUserInfo(optJSONObject(data,"to_user"));
	}

	@Override
	protected void fillResult(JSONObject src, JsonType result) {
		parseSayMessageData(src, (ApiSocketIOSayMessageToUserResult)result);
	}

}

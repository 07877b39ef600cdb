/*
 * Base for socket response parsers. parse builds the result through createResult, takes the first
 * element of the argument array as the payload, and fills the shared status and message fields. It
 * then lets fillResult add type-specific fields from the same payload. Every opt helper catches
 * any exception and returns a default or an empty container, so missing keys never stop parsing
 * and nested lookups can be chained without null checks.
 */
package com.sysato.kankan.socket.parser;

import com.sysato.kankan.service.types.JsonType;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ResponseParser {
	
	public JsonType parse(JSONArray raw_args) {
		JsonType result=createResult();
		// An empty argument array or a non-object first element becomes an empty object, which
		// leaves status and message as empty strings.
		JSONObject data = optJSONObjectAt(raw_args, 0);
		result.status = optString(data, "status", "");
		result.message = optString(data, "message", "");
		fillResult(data, result);
		return result;
	}
	
	protected JSONArray optJSONArray(JSONObject src, String path) {
		try {
			return src.getJSONArray(path);
		} catch (Exception ex) {
			return new JSONArray();
		}
	}
	
	protected JSONObject optJSONObject(JSONObject src, String path) {
		try {
			return src.getJSONObject(path);
		} catch (Exception ex) {
			return new JSONObject();
		}
	}
	
	protected JSONObject optJSONObjectAt(JSONArray src, int idx) {
		try {
			return src.getJSONObject(idx);
		} catch (Exception ex) {
			return new JSONObject();
		}
	}
	
	protected boolean optBoolean(JSONObject src, String path, boolean def) {
		try {
			return src.getBoolean(path);
		} catch (Exception ex) {
			return def;
		}
	}
	
	protected String optString(JSONObject src, String path, String def) {
		try {
			return src.getString(path);
		} catch (Exception ex) {
			return def;
		}
	}
	
	protected int optInt(JSONObject src, String path, int def) {
		try {
			return src.getInt(path);	
		} catch(Exception ex) {
			return def;
		}
	}
	protected long optLong(JSONObject src, String path, long def) {
		try {
			return src.getLong(path);
		} catch (Exception ex) {
			return def;
		}
	}
	
	protected abstract void fillResult(JSONObject src, JsonType result);
	protected abstract JsonType createResult();
	

}

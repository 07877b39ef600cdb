/*
 * Reads a string field from a JSON object, returning the given default whenever the lookup throws.
 */
package com.sysato.kankan.socket.parser;

import org.json.JSONObject;

public class JsonStrings {
	
	public static String optString(JSONObject src, String path, String def) {
		try {
			return src.getString(path);
		} catch (Exception ex) {
			return def;
		}
	}
	
}

/*
 * Returns the JSON's UTF-8 bytes as Base64 on a single line, since NO_WRAP adds no line breaks;
 * for example, "{}" gives "e30=".
 */
package com.bravovio.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the passport's "data" parameter: the request JSON as Base64. The time goes beside it in
 * the "s" parameter.
 */
public class SecurityUtils {
	public static String encrypt(String json, long time) {
		return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}

/*
 * Holds only a private static JsonFactory and a name tag.
 */
package com.bravovio.thirdparty.weibo;

import org.codehaus.jackson.JsonFactory;

public class WeiboJsonHolder
{
	private static final String TAG = WeiboJsonHolder.class.getName();
	
	private static JsonFactory jsonFactory = new JsonFactory();
}

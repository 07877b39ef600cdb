/*
 * Holds the string resource id for WeChat's display name.
 */
package com.bravovio.thirdparty.wechat;

public final class WeChatResourceIds {
	public static final int thirdparty_name_wechat = 0x7f070229;
}

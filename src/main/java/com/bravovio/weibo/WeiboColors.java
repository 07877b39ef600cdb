/*
 * Holds two fixed int constants under color-style names and nothing else.
 */
package com.bravovio.weibo;

public final class WeiboColors {
    public static final int com_sina_weibo_sdk_blue = 2131361810;
    public static final int com_sina_weibo_sdk_loginview_text_color = 2131361811;
}

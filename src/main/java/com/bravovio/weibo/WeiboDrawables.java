/*
 * Groups nineteen fixed int constants under drawable-style names. The first five name button and
 * login-button entries. The ic_ entries that follow come in focused, normal and pressed triples
 * for each button look, then end with a plain text entry and a logo entry.
 */
package com.bravovio.weibo;

public final class WeiboDrawables {
    /**
     * The values are compile-time constants inlined into callers, so editing one here has no
     * effect on classes that are not recompiled.
     */
    public static final int com_sina_weibo_sdk_button_blue = 2130837572;
    public static final int com_sina_weibo_sdk_button_grey = 2130837573;
    public static final int com_sina_weibo_sdk_login_button_with_account_text = 2130837574;
    public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 2130837575;
    public static final int com_sina_weibo_sdk_login_button_with_original_logo = 2130837576;
    /**
     * Each triple keeps the order focused, normal, pressed, which makes the entries for one look
     * easy to match.
     */
    public static final int ic_com_sina_weibo_sdk_button_blue_focused = 2130837743;
    public static final int ic_com_sina_weibo_sdk_button_blue_normal = 2130837744;
    public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 2130837745;
    public static final int ic_com_sina_weibo_sdk_button_grey_focused = 2130837746;
    public static final int ic_com_sina_weibo_sdk_button_grey_normal = 2130837747;
    public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 2130837748;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 2130837749;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 2130837750;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 2130837751;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 2130837752;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 2130837753;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 2130837754;
    public static final int ic_com_sina_weibo_sdk_login_with_text = 2130837755;
    public static final int ic_com_sina_weibo_sdk_logo = 2130837756;
}

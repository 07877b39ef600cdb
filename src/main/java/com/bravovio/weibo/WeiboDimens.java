/*
 * Holds nine fixed int constants under dimension-style names for activity margins and for login
 * view padding and text size. As static final primitives they are inlined into every class that
 * reads them, so changing a value needs a full rebuild.
 */
package com.bravovio.weibo;

public final class WeiboDimens {
    public static final int activity_horizontal_margin = 2131492865;
    public static final int activity_vertical_margin = 2131492866;
    public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding = 2131492890;
    public static final int com_sina_weibo_sdk_loginview_padding = 2131492891;
    public static final int com_sina_weibo_sdk_loginview_padding_bottom = 2131492892;
    public static final int com_sina_weibo_sdk_loginview_padding_left = 2131492893;
    public static final int com_sina_weibo_sdk_loginview_padding_right = 2131492894;
    public static final int com_sina_weibo_sdk_loginview_padding_top = 2131492895;
    public static final int com_sina_weibo_sdk_loginview_text_size = 2131492896;
}

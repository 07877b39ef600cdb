/*
 * Holds int constants; the two set inline are compile-time constants copied into the classes that
 * use them, while the two set in the static block are read from this class at run time.
 */
package com.bravovio.ad;

public final class ColorRes {

    public static final int background_color;
    public static final int native_background_color = 2131361833;
    public static final int native_download_text_color_black;
    public static final int native_download_text_color_white = 2131361835;

    static {
        background_color = 2131361793;
        native_download_text_color_black = 2131361834;
    }
}

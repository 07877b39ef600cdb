package com.bravovio.ad;

/**
 * Holds four int constants, all assigned in the static block, so users read them from this class
 * at run time instead of inlining them.
 */
public final class DrawableRes {
  //drawables used by the ad module.
    public static final int ad_close_btn;
    public static final int ad_skip_icon;
    public static final int ad_text_bg;
    public static final int native_backgound;

    static {
        ad_close_btn = 2130837504;
        ad_skip_icon = 2130837508;
        ad_text_bg = 2130837511;
        native_backgound = 2130837906;
    }
}

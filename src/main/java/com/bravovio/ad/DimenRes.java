/*
 * Holds int constants used by name elsewhere. Those initialized inline are compile-time constants,
 * so their values are copied into each class that uses them. The five assigned in the static block
 * are ordinary static finals and are read from this class at run time.
 */
package com.bravovio.ad;

public final class DimenRes {
    public static final int native_des;
    public static final int native_download_text;
    public static final int native_title;
    public static final int padding_large;
    public static final int padding_little = 2131492934;
    public static final int padding_middle;
    public static final int padding_very_little = 2131492936;
    public static final int padding_xlarge = 2131492937;
    public static final int text_big_size = 2131492965;
    public static final int text_category_size = 2131492966;
    public static final int text_group_size = 2131492968;
    public static final int text_large_size = 2131492971;
    public static final int text_little_size = 2131492972;
    public static final int text_normal_size = 2131492973;
    public static final int text_seek_size = 2131492974;
    public static final int text_seekbar_size = 2131492975;
    public static final int text_small_size = 2131492976;
    public static final int text_sub_seek_size = 2131492977;
    public static final int text_sub_title_size = 2131492978;
    public static final int text_title_size = 2131492979;

    static {
        // Because these five are assigned here and not inline, changing them takes effect without
        // recompiling the classes that read them.
        native_des = 2131492930;
        native_download_text = 2131492931;
        native_title = 2131492932;
        padding_large = 2131492933;
        padding_middle = 2131492935;
    }
}

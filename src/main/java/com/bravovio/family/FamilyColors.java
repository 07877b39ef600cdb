/*
 * Collects four fixed int constants under color-style names; nothing here reads or changes them.
 */
package com.bravovio.family;

public final class FamilyColors {
    public static final int qx_family_bg = 2131361839;
    public static final int qx_family_mask = 2131361840;
    public static final int qx_family_text_white = 2131361841;
    public static final int qx_family_text_white_disable = 2131361842;
}

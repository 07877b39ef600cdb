/*
 * Holds nine fixed int constants under drawable-style names, read by name elsewhere. They are
 * compile-time constants, so changing one means rebuilding every class that inlined it.
 */
package com.bravovio.family;

public final class FamilyDrawables {
    public static final int qx_family_back_image = 2130837991;
    public static final int qx_family_btn = 2130837992;
    public static final int qx_family_btn_default = 2130837993;
    public static final int qx_family_btn_select = 2130837994;
    public static final int qx_family_default_app = 2130837995;
    public static final int qx_family_default_suggestion = 2130837996;
    public static final int qx_family_image_mask = 2130837997;
    public static final int qx_family_title_bar_bg = 2130837998;
    public static final int notify_icon = 2130837914;
}

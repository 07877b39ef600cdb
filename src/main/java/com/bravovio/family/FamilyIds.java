/*
 * Gives eight view-style names fixed int values. As compile-time constants they are copied into
 * callers at build time, so edits need a full rebuild.
 */
package com.bravovio.family;

public final class FamilyIds {
    public static final int error_text = 2131427776;
    public static final int iv_back_view = 2131427773;
    public static final int iv_icon = 2131427777;
    public static final int ll_qx_family_container = 2131427774;
    public static final int loading_text = 2131427775;
    public static final int loading_view = 2131427461;
    public static final int tv_title = 2131427778;
    public static final int v_mask = 2131427779;
}

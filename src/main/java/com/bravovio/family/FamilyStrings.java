/*
 * Declares six fixed int constants under string-style names. They carry no behavior and are
 * inlined by the compiler wherever they are used.
 */
package com.bravovio.family;

public final class FamilyStrings {
    public static final int qx_family_data_error = 2131165510;
    public static final int qx_family_data_loading = 2131165511;
    public static final int qx_family_detail = 2131165512;
    public static final int qx_family_download_failed = 2131165513;
    public static final int qx_family_name = 2131165514;
    public static final int qx_family_stay_tuned = 2131165515;
}

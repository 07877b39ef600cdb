/*
 * Names three fixed int constants for layout-style entries, none computed at runtime.
 */
package com.bravovio.family;

public final class FamilyLayouts {
    public static final int qx_family_activity = 2130903197;
    public static final int qx_family_app_item = 2130903198;
    public static final int qx_family_suggestion_item = 2130903199;
}

/*
 * Holds styleable attribute tables. Each int array lists attribute resource ids in a fixed order,
 * and each int constant after it is an index into the array named by its prefix, as used when
 * reading attribute values from a TypedArray.
 */
package com.sysato.kankan;

public final class StyleableIds {

    /**
     * QxRatingBar_empty_image 0 and QxRatingBar_full_image 1 select the first and second ids. The
     * index constants must stay in step with array order, so inserting an id shifts every later
     * index.
     */
    public static final int[] QxRatingBar = {0x7f010000, 0x7f010001};

    public static final int QxRatingBar_empty_image = 0;
    public static final int QxRatingBar_full_image = 1;
    public static final int[] com_facebook_profile_picture_view = {0x7f01001b, 0x7f01001c};
    public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
    public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
    public static final int[] CoverFlow = {0x7f010002, 0x7f010003, 0x7f010004};
    public static final int CoverFlow_position_offset = 0;
    public static final int CoverFlow_scale = 1;
    public static final int CoverFlow_spread = 2;
    public static final int[] com_facebook_login_view = {0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a};
    public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
    public static final int com_facebook_login_view_com_facebook_login_text = 1;
    public static final int com_facebook_login_view_com_facebook_logout_text = 2;
    public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
    /**
     * Six ids, indexed 0 to 5 by the SettingAttrs constants that follow; SettingAttrs_setdivide =
     * 5 is the last slot.
     */
    public static final int[] SettingAttrs = {0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010};
    public static final int SettingAttrs_seticon = 0;
    public static final int SettingAttrs_setcontent = 1;
    public static final int SettingAttrs_setdetail = 2;
    public static final int SettingAttrs_setimgbg = 3;
    public static final int SettingAttrs_setimgcnt = 4;
    public static final int SettingAttrs_setdivide = 5;
    public static final int[] EditProfileAttrs = {0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a};
    public static final int EditProfileAttrs_icon = 0;
    public static final int EditProfileAttrs_name = 1;
    public static final int EditProfileAttrs_content = 2;
    public static final int EditProfileAttrs_detail = 3;
    public static final int EditProfileAttrs_imgbg = 4;
    public static final int EditProfileAttrs_imgcnt = 5;
    /**
     * Likewise six ids; com_facebook_like_view_com_facebook_horizontal_alignment = 5 reads the
     * final entry.
     */
    public static final int[] com_facebook_like_view = {0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016};
    public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
    public static final int com_facebook_like_view_com_facebook_object_id = 1;
    public static final int com_facebook_like_view_com_facebook_object_type = 2;
    public static final int com_facebook_like_view_com_facebook_style = 3;
    public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
    public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
}

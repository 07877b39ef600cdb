/*
 * Re-exports string resource ids from the Facebook SDK's generated R class under the same names,
 * so code in this package can reach them through one class. Each field simply copies the matching
 * com.facebook.R.string value. The names keep the SDK's own spelling, com_facebook_ prefix
 * included, so a field here maps one-to-one onto the SDK resource of the same name. To add another
 * id, follow the same pattern and copy it from the R class.
 */
package com.bravovio.thirdparty.facebook;

public final class FacebookStringIds {
    public  static final int com_facebook_image_download_unknown_error = com.facebook.R.string.com_facebook_image_download_unknown_error;
    public  static final int com_facebook_internet_permission_error_message = com.facebook.R.string.com_facebook_internet_permission_error_message;
    public  static final int com_facebook_internet_permission_error_title = com.facebook.R.string.com_facebook_internet_permission_error_title;
    public  static final int com_facebook_like_button_liked = com.facebook.R.string.com_facebook_like_button_liked;
    public  static final int com_facebook_like_button_not_liked = com.facebook.R.string.com_facebook_like_button_not_liked;
    public  static final int com_facebook_loading = com.facebook.R.string.com_facebook_loading;
    public  static final int com_facebook_loginview_cancel_action = com.facebook.R.string.com_facebook_loginview_cancel_action;
    public  static final int com_facebook_loginview_log_in_button = com.facebook.R.string.com_facebook_loginview_log_in_button;
    public  static final int com_facebook_loginview_log_in_button_long = com.facebook.R.string.com_facebook_loginview_log_in_button_long;
    public  static final int com_facebook_loginview_log_out_action = com.facebook.R.string.com_facebook_loginview_log_out_action;
    public  static final int com_facebook_loginview_log_out_button = com.facebook.R.string.com_facebook_loginview_log_out_button;
    public  static final int com_facebook_loginview_logged_in_as = com.facebook.R.string.com_facebook_loginview_logged_in_as;
    public  static final int com_facebook_loginview_logged_in_using_facebook = com.facebook.R.string.com_facebook_loginview_logged_in_using_facebook;
    public  static final int com_facebook_send_button_text = com.facebook.R.string.com_facebook_send_button_text;
    public  static final int com_facebook_share_button_text = com.facebook.R.string.com_facebook_share_button_text;
    public  static final int com_facebook_tooltip_default = com.facebook.R.string.com_facebook_tooltip_default;
    public  static final int messenger_send_button_text = com.facebook.R.string.messenger_send_button_text;
    /**
     * The only id given as an integer literal and not read from com.facebook.R; its name also
     * lacks the com_facebook_ prefix.
     */
    public static final int thirdparty_name_facebook = 2131165734;
}

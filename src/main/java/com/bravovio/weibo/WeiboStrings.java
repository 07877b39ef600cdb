/*
 * Holds three fixed int constants named for login, login-with-account and logout text entries.
 */
package com.bravovio.weibo;

public final class WeiboStrings {
    public static final int com_sina_weibo_sdk_login = 2131165253;
    public static final int com_sina_weibo_sdk_login_with_weibo_account = 2131165254;
    public static final int com_sina_weibo_sdk_logout = 2131165255;
}

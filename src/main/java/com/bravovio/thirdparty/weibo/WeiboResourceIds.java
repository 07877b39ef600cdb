package com.bravovio.thirdparty.weibo;

/**
 * Fixed integer ids: three SDK login and logout constants set inline, and thirdparty_name_sina
 * assigned in a static initializer.
 */
public final class WeiboResourceIds
{
	public WeiboResourceIds()
	{
		super();
	}

	public static final int com_sina_weibo_sdk_login = 2131165253;
	public static final int com_sina_weibo_sdk_login_with_weibo_account = 2131165254;
	public static final int com_sina_weibo_sdk_logout = 2131165255;

	public static final int thirdparty_name_sina;

	static
	{
		thirdparty_name_sina = 2131165736;
	}
}

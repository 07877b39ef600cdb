package com.bravovio.thirdparty.weibo;

/**
 * Empty final class with just a public no-argument constructor.
 */
public final class WeiboResourceBase {
	public WeiboResourceBase() {}
}

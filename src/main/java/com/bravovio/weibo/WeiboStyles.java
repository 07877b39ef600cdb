/*
 * Declares no members, so there are no constants here to reference.
 */
package com.bravovio.weibo;

public final class WeiboStyles {
}

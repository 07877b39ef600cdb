/*
 * A final class with no members, so it holds no constants.
 */
package com.bravovio.thirdparty.wechat;

public final class WeChatConstants {
}

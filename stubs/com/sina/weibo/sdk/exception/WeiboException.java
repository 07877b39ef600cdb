// Stand-in for the Sina Weibo SDK (3.x): the error its calls report.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}

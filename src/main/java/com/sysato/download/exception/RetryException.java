/*
 * DownloadException subclass whose only constructor passes its message up.
 */
package com.sysato.download.exception;

public class RetryException extends DownloadException{
    public RetryException(String msg) {
        super(msg);
    }
}

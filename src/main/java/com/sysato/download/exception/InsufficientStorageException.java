/*
 * DownloadException subclass whose only constructor passes its message up.
 */
package com.sysato.download.exception;

public class InsufficientStorageException extends DownloadException{
    public InsufficientStorageException(String msg) {
        super(msg);
    }
}

/*
 * DownloadException subclass whose only constructor passes its message up.
 */
package com.sysato.download.exception;

public class FileExistsException extends DownloadException{
    public FileExistsException(String msg) {
        super(msg);
    }
}

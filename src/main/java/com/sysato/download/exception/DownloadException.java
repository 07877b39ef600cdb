/*
 * Checked exception that carries only a message and passes it to Exception.
 */
package com.sysato.download.exception;

public class DownloadException extends Exception{
    public DownloadException(String msg) {
        super(msg);
    }
}

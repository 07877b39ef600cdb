/*
 * Checked base of ParseFailureException and ServerErrorException. HttpApiClient also throws it
 * directly, with the text of a wrapped IOException or XML error.
 */
package com.sysato.kankan.service.exception;

/**
 * A service call that did not give a usable answer.
 */
public class ServiceException extends Exception {
	public ServiceException(String message) {
		super(message);
	}
}

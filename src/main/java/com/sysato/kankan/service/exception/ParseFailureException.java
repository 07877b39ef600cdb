/*
 * Marks an answer that arrived but could not be read. Being a ServiceException, it is also caught
 * by a catch of that type.
 */
package com.sysato.kankan.service.exception;

/**
 * The server's answer could not be read.
 */
public class ParseFailureException extends ServiceException {
	public ParseFailureException(String message) {
		super(message);
	}
}

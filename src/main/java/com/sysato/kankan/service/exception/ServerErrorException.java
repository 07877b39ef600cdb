/*
 * HttpApiClient.fetch raises this with the message "HTTP " plus the status code, when an error
 * status comes without a body.
 */
package com.sysato.kankan.service.exception;

/**
 * The server answered with an error instead of a result; the message is the server's.
 */
public class ServerErrorException extends ServiceException {
	public ServerErrorException(String message) {
		super(message);
	}
}

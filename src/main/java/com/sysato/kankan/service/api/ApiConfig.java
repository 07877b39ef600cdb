/*
 * getConfig returns one shared instance, holding the timeout and user agent that HttpApiClient
 * reads when it builds its client.
 */
package com.sysato.kankan.service.api;

/**
 * How the API client talks to the servers.
 */
public class ApiConfig {
	private static final ApiConfig config = new ApiConfig();

	/** Connect and read timeouts, in milliseconds. */
	public final int timeout = 15000;
	/**
	 * Sent as the User-Agent header of every request.
	 */
	public final String userAgent = "kankan-android";

	public static ApiConfig getConfig() {
		return config;
	}
}

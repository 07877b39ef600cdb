/*
 * A builder: create or post makes the request, and addQuery, setBody and setTimeout return this
 * for chaining. getUrl, getMethod, getBody and getTimeout then give HttpConnectUtils what to send.
 * The query is kept already encoded and joined to the address only when read.
 */
package com.bravovio.web;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One HTTP request: the address, its query, and a body. A request with a body, or one made with
 * post, is sent as POST; any other as GET.
 */
public class HttpRequest {
	private final String url;
	private final StringBuilder query = new StringBuilder();
	private boolean post;
	private byte[] body;
	private int timeout = 15;

	public HttpRequest(String url) {
		this.url = url;
	}

	public static HttpRequest create(String url) {
		return new HttpRequest(url);
	}

	public static HttpRequest post(String url) {
		HttpRequest request = new HttpRequest(url);
		request.post = true;
		return request;
	}

	public HttpRequest addQuery(String name, String value) {
		try {
			// Both name and value are form-encoded, a null value becomes empty, and each pair
			// after the first is joined with '&'. For example, addQuery("q", "a b") then
			// addQuery("n", 2) gives "q=a+b&n=2".
			query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
					.append('=').append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return this;
	}

	public HttpRequest addQuery(String name, int value) {
		return addQuery(name, String.valueOf(value));
	}

	public HttpRequest addQuery(String name, boolean value) {
		return addQuery(name, String.valueOf(value));
	}

	public HttpRequest setBody(byte[] body) {
		this.body = body;
		return this;
	}

	/** In seconds, for connecting and for reading each. */
	public HttpRequest setTimeout(int seconds) {
		this.timeout = seconds;
		return this;
	}

	public String getUrl() {
		if (query.length() == 0) {
			return url;
		}
		// Uses '&' when the address already has a query; for example, "/s?a=1" with "b=2" gives
		// "/s?a=1&b=2".
		return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
	}

	public String getMethod() {
		return post || body != null ? "POST" : "GET";
	}

	public byte[] getBody() {
		return body;
	}

	public int getTimeout() {
		return timeout;
	}
}

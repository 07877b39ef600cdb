package com.sysato.download.services;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * One Apache HttpClient for one segment request, used by DownloadTask when the plain connection
 * is refused. It follows the JVM's proxy settings. close() releases the connection, which also
 * ends a transfer that is still reading.
 */
public class HttpSession {
	private final CloseableHttpClient client;

	private HttpSession() {
		client = HttpClientBuilder.create().useSystemProperties().build();
	}

	public static HttpSession newInstance(Context context) {
		return new HttpSession();
	}

	public HttpResponse execute(HttpGet request) throws IOException {
		return client.execute(request);
	}

	public void close() {
		try {
			client.close();
		} catch (IOException e) {
			// nothing left to release
		}
	}
}

package com.sysato.download.services;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * One Apache HttpClient for one segment request, used by DownloadTask when the plain connection
 * is refused. It follows the JVM's proxy settings. close() releases the connection, which also
 * ends a transfer that is still reading.
 */
public class HttpSession {
	private final CloseableHttpClient client;

	private HttpSession() {
		// Segments are fetched over plain http; a connection manager with only that scheme keeps the
		// client clear of the platform's own org.apache.http SSL classes.
		client = HttpClientBuilder.create().useSystemProperties().setConnectionManager(
				new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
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

/*
 * Builds requests and runs them through one pooled HttpClient made in the constructor, so timeouts
 * and user agent stay fixed for the life of the instance. Every execute goes through fetch, which
 * adds the token header, reads the whole body into memory and checks the status. The bytes then go
 * to an XML pull parser or to the JSON reader. Any IOException or XML error becomes a
 * ServiceException, so callers catch one type.
 */
package com.sysato.kankan.service.api;

import android.util.Xml;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.service.exception.ServerErrorException;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.parser.JsonObjectParser;
import com.sysato.kankan.service.parser.JsonResponseReader;
import com.sysato.kankan.service.parser.ResponseParser;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The API client over Apache HttpClient. It follows the JVM's proxy settings and sends the
 * signed-in user's token as the Access-Token header.
 */
public class HttpApiClient implements ApiClient {
	private final HttpClient client;

	public HttpApiClient(ApiConfig config) {
		// The same timeout covers connecting and waiting for data; with 15000 from ApiConfig, a
		// stalled read fails after 15 seconds.
		RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(config.timeout)
				.setSocketTimeout(config.timeout).build();
		// The API is plain http; a connection manager with only that scheme keeps the client clear of
		// the platform's own org.apache.http SSL classes.
		client = HttpClientBuilder.create().useSystemProperties().setUserAgent(config.userAgent)
				.setDefaultRequestConfig(requestConfig).setConnectionManager(new PoolingHttpClientConnectionManager(
						RegistryBuilder.<ConnectionSocketFactory>create()
								.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
	}

	/**
	 * Keeps the pairs in the given order and drops those with a null value. Duplicate names are
	 * kept, and an empty string is kept and sent as "name=".
	 */
	private static List<NameValuePair> present(BasicNameValuePair... params) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (BasicNameValuePair pair : params) {
			if (pair.getValue() != null) {
				list.add(pair);
			}
		}
		return list;
	}

	@Override
	public HttpGet buildGet(String url, BasicNameValuePair... params) {
		List<NameValuePair> list = present(params);
		return new HttpGet(list.isEmpty() ? url : url + "?" + URLEncodedUtils.format(list, "UTF-8"));
	}

	@Override
	public HttpPost buildPost(String url, BasicNameValuePair... params) {
		HttpPost post = new HttpPost(url);
		List<NameValuePair> list = present(params);
		// With no pairs the POST gets no body at all, rather than an empty form.
		if (!list.isEmpty()) {
			post.setEntity(new UrlEncodedFormEntity(list, java.nio.charset.StandardCharsets.UTF_8));
		}
		return post;
	}

	private byte[] fetch(HttpUriRequest request) throws ServiceException {
		// The token is read when the request is sent, so a sign-in or sign-out takes effect on the
		// next call. With no token, the header is not sent.
		if (AppPrefs.accessToken != null) {
			request.setHeader("Access-Token", AppPrefs.accessToken);
		}
		try {
			HttpResponse response = client.execute(request);
			// Reading the whole entity consumes it, which lets the pooled connection be reused. A
			// response without an entity counts as an empty body.
			byte[] body = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
			int status = response.getStatusLine().getStatusCode();
			// Only an error status with an empty body fails here; for example, a 404 with no body
			// throws "HTTP 404". An error status that has a body is passed on to the parser like a
			// success.
			if (status >= 400 && body.length == 0) {
				throw new ServerErrorException("HTTP " + status);
			}
			return body;
		} catch (IOException e) {
			// Timeouts, refused connections and read errors all arrive here as IOException.
			throw new ServiceException(e.toString());
		}
	}

	@Override
	public ServiceTypeMarker execute(HttpUriRequest request, ResponseParser parser) throws ServiceException {
		InputStream in = new ByteArrayInputStream(fetch(request));
		try {
			XmlPullParser xp = Xml.newPullParser();
			// The body is always decoded as UTF-8, whatever charset the response names.
			xp.setInput(in, "UTF-8");
			return parser.parse(xp);
		} catch (XmlPullParserException e) {
			throw new ServiceException(e.toString());
		}
	}

	@Override
	public ServiceTypeMarker execute(HttpUriRequest request, JsonResponseReader reader) throws ServiceException {
		// Nothing is wrapped on this path; whatever the reader throws reaches the caller as it is.
		return reader.parse(JsonObjectParser.createParser(new ByteArrayInputStream(fetch(request))));
	}
}

/*
 * Declares the two steps of every API call. First a GET or POST is built from a URL and name-value
 * pairs. Then it is executed and its body is turned into a ServiceTypeMarker, either by an XML
 * ResponseParser or by a JsonResponseReader. Failures come back as ServiceException.
 */
package com.sysato.kankan.service.api;

import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.parser.JsonResponseReader;
import com.sysato.kankan.service.parser.ResponseParser;
import com.sysato.kankan.service.types.ServiceTypeMarker;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the app's API requests and reads their answers with the given parser.
 */
public interface ApiClient {
	/** A GET with the pairs as its query; pairs whose value is null are left out. */
	HttpGet buildGet(String url, BasicNameValuePair... params);

	/** A POST with the pairs as its form; pairs whose value is null are left out. */
	HttpPost buildPost(String url, BasicNameValuePair... params);

	/**
	 * In HttpApiClient the whole body is handed to an XmlPullParser set to UTF-8.
	 */
	ServiceTypeMarker execute(HttpUriRequest request, ResponseParser parser) throws ServiceException;

	/**
	 * In HttpApiClient the raw body goes to JsonObjectParser.createParser and then to the reader.
	 */
	ServiceTypeMarker execute(HttpUriRequest request, JsonResponseReader reader) throws ServiceException;
}

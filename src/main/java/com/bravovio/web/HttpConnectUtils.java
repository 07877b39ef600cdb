/*
 * Both entry points open a connection with the request's URL, method and timeout plus every
 * default header. They write the body when there is one, and treat a status of 400 or more, or any
 * IOException, as failure. connect buffers the whole answer in memory, while download streams it
 * into a temporary file and renames that file. The default headers live in one static concurrent
 * map, so a header added once goes out on every later request from any thread.
 */
package com.bravovio.web;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends requests over HttpURLConnection, with the headers every request of the app carries.
 */
public class HttpConnectUtils {
	private static final Map<String, String> defaultHeaders = new ConcurrentHashMap<String, String>();

	public static void addDefaultHeader(String name, String value) {
		defaultHeaders.put(name, value);
	}

	public static void removeDefaultHeader(String name) {
		defaultHeaders.remove(name);
	}

	private static HttpURLConnection open(HttpRequest request) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		// Seconds times 1000: the default 15 gives 15000 ms for connecting and again for each
		// read.
		connection.setConnectTimeout(request.getTimeout() * 1000);
		connection.setReadTimeout(request.getTimeout() * 1000);
		connection.setRequestMethod(request.getMethod());
		for (Map.Entry<String, String> header : defaultHeaders.entrySet()) {
			connection.setRequestProperty(header.getKey(), header.getValue());
		}
		return connection;
	}

	private static void writeBody(HttpURLConnection connection, HttpRequest request) throws IOException {
		// setDoOutput must come before getOutputStream. A request without a body writes nothing,
		// so a GET stays a GET.
		if (request.getBody() != null) {
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(request.getBody());
			out.close();
		}
	}

	/**
	 * Sends the request and reads the whole answer; null when it fails or the server answers
	 * with an error status.
	 */
	public static byte[] connect(HttpRequest request) {
		HttpURLConnection connection = null;
		try {
			connection = open(request);
			writeBody(connection, request);
			if (connection.getResponseCode() >= 400) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Downloads into tmpFile, going on from what an earlier try left there, and renames it to
	 * file once complete.
	 */
	public static boolean download(HttpRequest request, File file, File tmpFile) {
		HttpURLConnection connection = null;
		try {
			connection = open(request);
			// Bytes already in the temporary file ask the server for the rest; for example, 40000
			// left by a broken try sends "bytes=40000-".
			long done = tmpFile.isFile() ? tmpFile.length() : 0;
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			writeBody(connection, request);
			int code = connection.getResponseCode();
			if (code >= 400) {
				return false;
			}
			InputStream in = connection.getInputStream();
			// Appends only on 206 Partial Content. A 200 means the whole file is coming, so the
			// temporary file is rewritten from the start.
			OutputStream out = new FileOutputStream(tmpFile, code == HttpURLConnection.HTTP_PARTIAL);
			try {
				copy(in, out);
			} finally {
				out.close();
				in.close();
			}
			// The result is that of the rename, so a finished copy that cannot be moved reports
			// false and stays in tmpFile.
			return tmpFile.renameTo(file);
		} catch (IOException e) {
			// An IOException during the copy leaves what was written in tmpFile, and the next call
			// resumes from there.
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// read blocks until at least one byte is available, so the loop ends at -1, the end of the
		// stream.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}
}

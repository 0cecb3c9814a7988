/*
 * Runs blocking HTTP GET and form POST requests with 15-second connect and read timeouts and
 * returns the body decoded as UTF-8. A non-200 status or an IOException gives null instead.
 * readBytes drains a stream into memory and closes it; ImageLoader also uses it.
 */
package com.lorririo.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP requests that give back the reply's body, or null on any failure.
 */
public class HttpClient2 {

	private static final int TIMEOUT = 15000;

	public static String get(String url) {
		return request(url, null);
	}

	/** A form POST of body. */
	public static String post(String url, String body) {
		return request(url, body);
	}

	private static String request(String url, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// A non-null body makes this a POST; get passes null, which leaves the default GET.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status but 200 counts as failure, including other 2xx codes and redirects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(readBytes(connection.getInputStream()), "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path, including the early null return, after the body has been
				// read.
				connection.disconnect();
			}
		}
	}

	static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, count);
		}
		in.close();
		return bytes.toByteArray();
	}
}

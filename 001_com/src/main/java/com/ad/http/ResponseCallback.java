package com.ad.http;

/**
 * A GridStore request's answer.
 */
public interface ResponseCallback {
	/**
	 * Called on GridStore's worker thread. GridStore ignores the returned value.
	 */
	String onResponse(String response);
}

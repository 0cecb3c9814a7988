/*
 * Callback given one key and one value string per result.
 */
package com.lorririo.api;

public interface Listener {
	public void onResult(String key, String value);
}

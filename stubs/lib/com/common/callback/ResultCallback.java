// Stand-in for an outside callback library that the ad SDK names (com.common.callback): a request's result.
package com.common.callback;

public interface ResultCallback {
	void onResult(String result);

	void onError(Exception e);
}

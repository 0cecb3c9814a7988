// Stand-in for an outside network library that the ad SDK names (com.net.callback): a request's outcome.
package com.net.callback;

public interface RequestListener {
	void onFailure(Exception e);

	void onSuccess(String response);
}

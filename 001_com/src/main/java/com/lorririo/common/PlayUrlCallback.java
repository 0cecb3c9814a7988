package com.lorririo.common;

/**
 * Receives a playable URL resolved for a video.
 */
public interface PlayUrlCallback {

	/**
	 * playUrl is the play list's address, not its contents.
	 */
	void onPlayUrlResolved(String playUrl);
}

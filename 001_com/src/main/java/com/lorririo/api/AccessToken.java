/*
 * Builds a serializable token record, either from three given values or by parsing a form-encoded
 * reply such as "access_token=abc&expires_in=3600". The parsing constructor stamps the current
 * time first. Empty or null input leaves both strings null and the timestamp 0.
 */
package com.lorririo.api;

import java.io.Serializable;

public class AccessToken implements Serializable {
	private String accessToken;
	private String expiresIn;
	private long timestamp;

	public AccessToken(String tokenResponse) {
		if(tokenResponse == null || tokenResponse.length() == 0) {
			return;
		}
		long now = System.currentTimeMillis();
		setTimestamp(now);
		String[] resps = tokenResponse.split("&");
		for(String res : resps) {
			if(res.startsWith("access_token=")) {
				// 13 and 11 are the lengths of the two prefixes, so "access_token=abc" yields
				// "abc". Unknown pairs are skipped, and a repeated key keeps its last value.
				setAccessToken(res.substring(13));
			}
			else if(res.startsWith("expires_in=")) {
				setExpiresIn(res.substring(11));
			}
		}
	}
	public AccessToken(String accessToken,String expiresIn,long timestamp){
		setAccessToken(accessToken);
		setExpiresIn(expiresIn);
		setTimestamp(timestamp);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setTimestamp(long timestamp){
		this.timestamp=timestamp;
	}

	public void setAccessToken(String accessToken){
		this.accessToken=accessToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn){
		this.expiresIn=expiresIn;
	}

	public long getTimestamp() {
		return timestamp;
	}
}

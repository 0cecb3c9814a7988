package com.lorririo.api;

/**
 * Stream URL with a quality label and a bitrate.
 */
public class StreamSource {
	private String url;
	private String quality;
	private int bitrate;
	
	public String getUrl() {
		return url;
	}
	
	public void setBitrate(int a){
		this.bitrate=a;
	}

	public void setUrl(String a){
		this.url=a;
	}

	public void setQuality(String a){
		this.quality=a;
	}
	
}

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
	
	public void setBitrate(int bitrate){
		this.bitrate=bitrate;
	}

	public void setUrl(String url){
		this.url=url;
	}

	public void setQuality(String quality){
		this.quality=quality;
	}
	
}

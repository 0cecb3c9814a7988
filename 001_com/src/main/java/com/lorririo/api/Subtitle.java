package com.lorririo.api;

/**
 * Subtitle track with a language and URL. It exposes only setters.
 */
public class Subtitle {
	private String language;
	public void setLanguage(String language){
		this.language=language;
	}
	public void setUrl(String url){
		this.url=url;
	}
	private String url;
}

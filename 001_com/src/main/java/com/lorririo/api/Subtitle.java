package com.lorririo.api;

/**
 * Subtitle track with a language and URL. It exposes only setters.
 */
public class Subtitle {
	private String language;
	public void setLanguage(String a){
		this.language=a;
	}
	public void setUrl(String a){
		this.url=a;
	}
	private String url;
}

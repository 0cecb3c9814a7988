package com.lorririo.api;

/**
 * Package-private holder for a name, URL and referer; it exposes only setters.
 */
class RequestParams {
	private String name;
	private String url;
	private String referer;
	public void setName(String name){
		this.name=name;
	}
	public void setUrl(String url){
		this.url=url;
	}
	public void setReferer(String referer){
		this.referer=referer;
	}
	
}

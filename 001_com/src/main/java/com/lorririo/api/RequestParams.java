package com.lorririo.api;

/**
 * Package-private holder for a name, URL and referer; it exposes only setters.
 */
class RequestParams {
	private String name;
	private String url;
	private String referer;
	public void setName(String a){
		this.name=a;
	}
	public void setUrl(String a){
		this.url=a;
	}
	public void setReferer(String a){
		this.referer=a;
	}
	
}

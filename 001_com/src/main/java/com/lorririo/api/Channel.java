/*
 * Mutable record of a title, url and count. The two-argument constructor leaves count at 0, and
 * the empty one leaves every field unset.
 */
package com.lorririo.api;

public class Channel {
	private String title;
	private String url;
	private int count;
	
	public Channel(){
		
	}
	public Channel(String title,String url){
		this.title=title;
		this.url=url;
	}

	public String getTitle() {
		return title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCount() {
		return count;
	}
}

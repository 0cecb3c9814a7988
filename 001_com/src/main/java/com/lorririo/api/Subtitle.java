package com.lorririo.api;

/**
 * A comment's source, with a name and a link. It exposes only setters.
 */
public class Subtitle {
	private String name;
	public void setName(String name){
		this.name=name;
	}
	public void setLink(String link){
		this.link=link;
	}
	private String link;
}

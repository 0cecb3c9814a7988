package com.lorririo.api;

/**
 * Package-private record of the comment that a user comment answers: id, content and publish time; it
 * exposes only setters.
 */
class SourceComment {
	private String id;
	private String content;
	private String published;
	public void setId(String id){
		this.id=id;
	}
	public void setContent(String content){
		this.content=content;
	}
	public void setPublished(String published){
		this.published=published;
	}
	
}

package com.lorririo.api;

/**
 * Package-private record of the user who wrote a user comment: content, link and id.
 */
class CommentUser {
	private String content;
	private String link;
	private int id;
	
	public int getId() {
		return id;
	}
	/**
	 * The id is an int here, while CommentVideo and SourceComment use string ids.
	 */
	public void setId(int id){
		this.id=id;
	}
	public void setContent(String content){
		this.content=content;
	}
	public void setLink(String link){
		this.link=link;
	}
}

package com.lorririo.api;

/**
 * Package-private record of the video a user comment is on: id, title and link.
 */
class CommentVideo {
	private String id;
	private String title;
	private String link;
	/**
	 * Only the id can be read back; title and link can only be set.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id){
		this.id=id;
	}
	public void setTitle(String title){
		this.title=title;
	}
	public void setLink(String link){
		this.link=link;
	}
}

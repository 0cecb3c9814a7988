package com.lorririo.api;

/**
 * The user who wrote a comment: id, name and link.
 */
public class StreamSource {
	private String name;
	private String link;
	private int id;
	
	public String getName() {
		return name;
	}
	
	public void setId(int id){
		this.id=id;
	}

	public void setName(String name){
		this.name=name;
	}

	public void setLink(String link){
		this.link=link;
	}
	
}

package com.lorririo.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of episodes with a title, description, page number and count.
 */
public class Series {
	private String title;
	private String description;
	private int page;
	private int count;	
	private List<Episode> items;
	/**
	 * Lazily creates the episode list so that callers always get a mutable, non-null list.
	 */
	public List<Episode> getItems() {
		if(items==null) {
			items=new ArrayList<Episode>();
		}
		return items;
	}
	public void setCount(int count){
		this.count=count;
	}
	public void setTitle(String title){
		this.title=title;
	}
	public void setPage(int page){
		this.page=page;
	}
	public void setDescription(String description){
		this.description=description;
	}
}

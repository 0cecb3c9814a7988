package com.lorririo.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a video's comments with the total, the video id, the page number and the count.
 */
public class Series {
	private String total;
	private String videoId;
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
	public void setTotal(String total){
		this.total=total;
	}
	public void setPage(int page){
		this.page=page;
	}
	public void setVideoId(String videoId){
		this.videoId=videoId;
	}
}

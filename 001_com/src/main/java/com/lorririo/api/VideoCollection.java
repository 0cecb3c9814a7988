package com.lorririo.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of videos with the reply's total, page and count as text.
 */
public class VideoCollection {
	private String total;
	private String page;
	private String count;
	private List<Video> videos;
	/**
	 * Creates the list lazily, so callers never get null and can add to it directly.
	 */
	public List<Video> getVideos() {
		if(videos==null) {
			videos=new ArrayList<Video>();
		}
		return videos;
	}
	public void setTotal(String total){
		this.total=total;
	}
	public void setPage(String page){
		this.page=page;
	}
	public void setCount(String count){
		this.count=count;
	}
}

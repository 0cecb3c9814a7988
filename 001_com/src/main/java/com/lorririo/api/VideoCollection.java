package com.lorririo.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection of videos with title, thumbnail and description.
 */
public class VideoCollection {
	private String title;
	private String thumbnail;
	private String description;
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
	public void setTitle(String a){
		this.title=a;
	}
	public void setThumbnail(String a){
		this.thumbnail=a;
	}
	public void setDescription(String a){
		this.description=a;
	}
}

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
	public void setTitle(String title){
		this.title=title;
	}
	public void setThumbnail(String thumbnail){
		this.thumbnail=thumbnail;
	}
	public void setDescription(String description){
		this.description=description;
	}
}

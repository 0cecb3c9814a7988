/*
 * Holds related videos with a string total; getVideos creates the list on first call, so it is
 * never null.
 */
package com.lorririo.api;

import java.util.ArrayList;
import java.util.List;

public class RelatedVideoList {

	public String total;
	public List<Video> videos;
	
	public List<Video> getVideos() {
		if (videos == null) {
			videos = new ArrayList<Video>();
		}
		return videos;
	}
	
	public void setTotal(String total) {
		this.total = total;
	}
}

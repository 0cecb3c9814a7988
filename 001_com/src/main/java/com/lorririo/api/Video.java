/*
 * Serializable video record made of string fields and an optional uploader. It is built empty for
 * JSON parsing, or from a "###"-joined string like the one toString writes. Only six fields take
 * part in that text form; the comment, up and down counts and the uploader are left out.
 */
package com.lorririo.api;

import java.io.Serializable;

public class Video implements Serializable {
	private String id;
	private String title;
	private String thumbnail;
	private String duration;
	private String viewCount;
	private String commentCount;
	private String upCount;
	private String downCount;
	private String published;
	/**
	 * Public, and null unless the source JSON had a user object.
	 */
	public Uploader user = null;
	
	public Video() {

	}
	
	public Video(String videoInfo) {
		if(videoInfo == null || videoInfo.length() == 0) return ;
		// Needs at least six parts: "a###b###c###d###e###f" sets id to a and so on through
		// published to f. Any extra parts are ignored.
		String values[] = videoInfo.split("###");
		setId(values[0]);
		setTitle(values[1]);
		setThumbnail(values[2]);
		setDuration(values[3]);
		setViewCount(values[4]);
		setPublished(values[5]);
	}

	public String getId() {
		return id;
	}

	public void setId(String id){
		this.id=id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title){
		this.title=title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail){
		this.thumbnail=thumbnail;
	}

	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration){
		this.duration=duration;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount){
		this.viewCount=viewCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount){
		this.commentCount=commentCount;
	}

	public String getUpCount() {
		return upCount;
	}

	public void setUpCount(String upCount){
		this.upCount=upCount;
	}

	public String getDownCount() {
		return downCount;
	}

	public void setDownCount(String downCount){
		this.downCount=downCount;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published){
		this.published=published;
	}
	
	@Override
	public String toString() {
		// A null field is appended as the text "null", which the string constructor then reads
		// back as the string "null", not as null.
		StringBuffer sb =new StringBuffer();
		sb.append(id).append("###");
		sb.append(title).append("###");
		sb.append(thumbnail).append("###");
		sb.append(duration).append("###");
		sb.append(viewCount).append("###");
		sb.append(published);
		return sb.toString();
	}
}

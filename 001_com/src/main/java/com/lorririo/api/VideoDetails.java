package com.lorririo.api;

/**
 * Video metadata with numeric counts and dimensions stored as ints. Unset int fields read as 0.
 */
public class VideoDetails {
	private String id;
	private String title;
	private String thumbnail;
	private String description;
	private String published;
	private String channelName;
	private String channelId;
	/**
	 * Int type differs from Video, which keeps duration and counts as strings.
	 */
	private int duration;
	private int viewCount;
	private int commentCount;
	private int upCount;
	private int downCount;
	private int width;
	private int height;
	private int bitrate;
	private String coverUrl;
	public String getId() {
		return id;
	}
	public void setDuration(int duration){
		this.duration=duration;
	}
	public void setId(String id){
		this.id=id;
	}
	public String getTitle() {
		return title;
	}
	public void setViewCount(int viewCount){
		this.viewCount=viewCount;
	}
	public void setTitle(String title){
		this.title=title;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setCommentCount(int commentCount){
		this.commentCount=commentCount;
	}
	public void setThumbnail(String thumbnail){
		this.thumbnail=thumbnail;
	}
	public String getDescription() {
		return description;
	}
	public void setUpCount(int upCount){
		this.upCount=upCount;
	}
	public void setDescription(String description){
		this.description=description;
	}
	public String getPublished() {
		return published;
	}
	public void setDownCount(int downCount){
		this.downCount=downCount;
	}
	public void setPublished(String published){
		this.published=published;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setWidth(int width){
		this.width=width;
	}
	public void setChannelName(String channelName){
		this.channelName=channelName;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setHeight(int height){
		this.height=height;
	}
	public void setChannelId(String channelId){
		this.channelId=channelId;
	}
	public int getDuration() {
		return duration;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setBitrate(int bitrate){
		this.bitrate=bitrate;
	}
	public void setCoverUrl(String coverUrl){
		this.coverUrl=coverUrl;
	}
	public int getViewCount() {
		return viewCount;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public int getUpCount() {
		return upCount;
	}
	public int getDownCount() {
		return downCount;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
	public int getBitrate() {
		return bitrate;
	}
}

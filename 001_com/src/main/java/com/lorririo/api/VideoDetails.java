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
	public void setDuration(int a){
		this.duration=a;
	}
	public void setId(String a){
		this.id=a;
	}
	public String getTitle() {
		return title;
	}
	public void setViewCount(int a){
		this.viewCount=a;
	}
	public void setTitle(String a){
		this.title=a;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setCommentCount(int a){
		this.commentCount=a;
	}
	public void setThumbnail(String a){
		this.thumbnail=a;
	}
	public String getDescription() {
		return description;
	}
	public void setUpCount(int a){
		this.upCount=a;
	}
	public void setDescription(String a){
		this.description=a;
	}
	public String getPublished() {
		return published;
	}
	public void setDownCount(int a){
		this.downCount=a;
	}
	public void setPublished(String a){
		this.published=a;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setWidth(int a){
		this.width=a;
	}
	public void setChannelName(String a){
		this.channelName=a;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setHeight(int a){
		this.height=a;
	}
	public void setChannelId(String a){
		this.channelId=a;
	}
	public int getDuration() {
		return duration;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setBitrate(int a){
		this.bitrate=a;
	}
	public void setCoverUrl(String a){
		this.coverUrl=a;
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

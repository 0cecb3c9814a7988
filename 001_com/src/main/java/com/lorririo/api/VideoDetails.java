/*
 * Plain mutable record of a profile: eight string fields and eight int counters. Each field has a
 * getter and a setter that read or overwrite it without checks, so null or negative values are
 * stored as given.
 */
package com.lorririo.api;

/**
 * The signed-in user's profile, as the user info reply gives it. The counts are ints; unset ones read
 * as 0.
 */
public class VideoDetails {
	/**
	 * The id is kept as a string here, while StreamSource holds its id as an int.
	 */
	private String id;
	private String name;
	private String link;
	private String avatar;
	private String avatarLarge;
	private String gender;
	private String description;
	private int videosCount;
	private int playlistsCount;
	private int favoritesCount;
	private int followersCount;
	private int followingCount;
	private int statusesCount;
	private int subscribeCount;
	private int vvCount;
	/**
	 * Stored as the text it was given and never parsed in this class, so its format is whatever
	 * the caller passed to the setter.
	 */
	private String registerTime;
	public String getId() {
		return id;
	}
	public void setVideosCount(int videosCount){
		this.videosCount=videosCount;
	}
	public void setId(String id){
		this.id=id;
	}
	public String getName() {
		return name;
	}
	public void setPlaylistsCount(int playlistsCount){
		this.playlistsCount=playlistsCount;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getLink() {
		return link;
	}
	public void setFavoritesCount(int favoritesCount){
		this.favoritesCount=favoritesCount;
	}
	public void setLink(String link){
		this.link=link;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setFollowersCount(int followersCount){
		this.followersCount=followersCount;
	}
	public void setAvatar(String avatar){
		this.avatar=avatar;
	}
	public String getAvatarLarge() {
		return avatarLarge;
	}
	public void setFollowingCount(int followingCount){
		this.followingCount=followingCount;
	}
	public void setAvatarLarge(String avatarLarge){
		this.avatarLarge=avatarLarge;
	}
	public String getGender() {
		return gender;
	}
	public void setStatusesCount(int statusesCount){
		this.statusesCount=statusesCount;
	}
	public void setGender(String gender){
		this.gender=gender;
	}
	public String getDescription() {
		return description;
	}
	public void setSubscribeCount(int subscribeCount){
		this.subscribeCount=subscribeCount;
	}
	public void setDescription(String description){
		this.description=description;
	}
	public int getVideosCount() {
		return videosCount;
	}
	public String getRegisterTime() {
		return registerTime;
	}
	public void setVvCount(int vvCount){
		this.vvCount=vvCount;
	}
	public void setRegisterTime(String registerTime){
		this.registerTime=registerTime;
	}
	public int getPlaylistsCount() {
		return playlistsCount;
	}
	public int getFavoritesCount() {
		return favoritesCount;
	}
	public int getFollowersCount() {
		return followersCount;
	}
	public int getFollowingCount() {
		return followingCount;
	}
	public int getStatusesCount() {
		return statusesCount;
	}
	public int getSubscribeCount() {
		return subscribeCount;
	}
	public int getVvCount() {
		return vvCount;
	}
}

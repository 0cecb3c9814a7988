package com.lorririo.api;

/**
 * Package-private profile with a name, avatar URL and channel URL.
 */
class UserProfile {
	private String name;
	private String avatarUrl;
	private String channelUrl;
	public String getName() {
		return name;
	}
	public void setName(String name){
		this.name=name;
	}
	public void setAvatarUrl(String avatarUrl){
		this.avatarUrl=avatarUrl;
	}
	public void setChannelUrl(String channelUrl){
		this.channelUrl=channelUrl;
	}
}

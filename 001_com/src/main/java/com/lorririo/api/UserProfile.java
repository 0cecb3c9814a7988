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
	public void setName(String a){
		this.name=a;
	}
	public void setAvatarUrl(String a){
		this.avatarUrl=a;
	}
	public void setChannelUrl(String a){
		this.channelUrl=a;
	}
}

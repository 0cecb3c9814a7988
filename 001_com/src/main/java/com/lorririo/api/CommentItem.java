package com.lorririo.api;

/**
 * A comment made by a user. The video, user and source fields are filled from the "video", "user"
 * and "source_comment" objects in the response.
 */
public class CommentItem {
	private String id;
	private RequestParams source;
	private String content;
	private String published;
	private LocalFileInfo user;
	private UserProfile video;

	public String getContent() {
		return content;
	}

	public void setSource(RequestParams source) {
		this.source = source;
	}

	public void setUser(LocalFileInfo user) {
		this.user = user;
	}

	public void setVideo(UserProfile video) {
		this.video = video;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPublished() {
		return published;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public UserProfile getVideo() {
		return video;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public LocalFileInfo getUser() {
		return user;
	}

}

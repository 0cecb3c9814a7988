/*
 * Plain holder for one entry of a user-comments response: the comment's id, text and published
 * string plus its user, video and source_comment objects, filled by
 * ContentRepository.parseUserComments through the setters. The id and source have setters but no
 * getter in this class.
 */
package com.lorririo.api;

public class CommentItem {
	private String id;
	private SourceComment source;
	private String content;
	private String published;
	private CommentUser user;
	private CommentVideo video;

	public String getContent() {
		return content;
	}

	public void setSource(SourceComment source) {
		this.source = source;
	}

	public void setUser(CommentUser user) {
		this.user = user;
	}

	public void setVideo(CommentVideo video) {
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

	public CommentVideo getVideo() {
		return video;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public CommentUser getUser() {
		return user;
	}

}

/*
 * Page of a user's comments filled by ContentRepository.parseUserComments. Only the list has a
 * getter and is created on first use, while total, page, count and user id are only written here.
 */
package com.lorririo.api;

import java.util.ArrayList;
import java.util.List;

public class UserCommentPage {
	/**
	 * 用户的评论返回的整体数据
	 */
	private String total;
	private int page;
	private int count;
	private int userId;
	private List<CommentItem> comments;

	public List<CommentItem> getComments() {
		if (comments == null) {
			comments = new ArrayList<CommentItem>();
		}
		return comments;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}

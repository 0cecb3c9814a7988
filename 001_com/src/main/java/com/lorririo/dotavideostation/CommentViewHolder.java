package com.lorririo.dotavideostation;

import android.widget.TextView;

/**
 * Caches a comment row's child views for NewsCommentAdapter.
 */
class CommentViewHolder {
	/**
	 * The adapter that created the row.
	 */
	final NewsCommentAdapter adapter;
	TextView contentText, userText, timeText;

	CommentViewHolder(NewsCommentAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Adapts the news comment list to rows. A row layout is inflated only when no recycled view is
 * given, and its three text views are cached in a CommentViewHolder stored as the view's tag. Each
 * getView fills the cached views from the comment at that position and uses a fixed fallback
 * string when the user name is empty.
 */
package com.lorririo.dotavideostation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class NewsCommentAdapter extends ArrayAdapter<NewsComment> {

    public NewsCommentAdapter(ActivityNewsComment activitynewscomment, Context context, int resource, List list) {
        super(context, resource, list);
        owner = activitynewscomment;
        inflater = LayoutInflater.from(context);
        comments = list;
    }

    final ActivityNewsComment owner;

    /**
     * Shared across calls and reassigned on each getView, so it only ever points at the row being
     * filled.
     */
    private CommentViewHolder holder;

    private LayoutInflater inflater;

    private List<NewsComment> comments;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new CommentViewHolder(this);
            convertView = inflater.inflate(0x7f03001d, null);
            holder.contentText = (TextView) convertView.findViewById(0x7f0c00a1);
            holder.userText = (TextView) convertView.findViewById(0x7f0c00a2);
            holder.timeText = (TextView) convertView.findViewById(0x7f0c00a4);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        holder.contentText.setText(comments.get(position).content);
        holder.timeText.setText(comments.get(position).time);
        // Null and empty user names both take the fallback, since TextUtils.isEmpty treats them
        // alike.
        if (TextUtils.isEmpty(comments.get(position).username))
            holder.userText.setText(0x7f060123);
        else
            holder.userText.setText(comments.get(position).username);
        return convertView;
    }
}

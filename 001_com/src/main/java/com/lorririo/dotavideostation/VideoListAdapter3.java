/*
 * Fills video rows with title, date, formatted duration, a hot badge and a thumbnail requested
 * through ImageLoader. Each thumbnail view is tagged with its resized URL before loading, so
 * VideoImageCallback2 can find it by that tag when the bitmap arrives. A row recycled for another
 * video carries a new tag, so it does not receive the old video's image.
 */
package com.lorririo.dotavideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.config.ApiUrls;
import com.lorririo.common.BitmapCallback;
import com.lorririo.common.ImageLoader;
import com.lorririo.common.ToastUtil;
import com.lorririo.api.Video;

import java.util.List;

public class VideoListAdapter3 extends ArrayAdapter<Video> {

	private List<Video> items;
	/**
	 * Reassigned on every getView to the holder of the row being bound.
	 */
	private VideoViewHolder2 holder;
	private BitmapCallback imageCallback = new VideoImageCallback2(this);
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private String dateLabel;
	private String viewsLabel;
	private int viewCount;
	private int itemLayout;
	private int thumbWidth;
	AbsListView listView;
	
	public VideoListAdapter3(Context context, int itemLayout, List<Video> items, AbsListView listView, ImageLoader imageLoader) {
		super(context, itemLayout, items);
		this.listView = listView;
		this.itemLayout = itemLayout;
		this.items = items;
		this.imageLoader = imageLoader;
		inflater = LayoutInflater.from(context);
		dateLabel = context.getString(R.string.video_list_item_date);
		viewsLabel = context.getString(R.string.video_list_item_views);
		thumbWidth = context.getResources().getDimensionPixelSize(R.dimen.video_thumb_width);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(itemLayout, null);
			holder = new VideoViewHolder2(this);
			holder.titleView = (TextView) view.findViewById(R.id.video_title);
			holder.dateView = (TextView) view.findViewById(R.id.video_published);
			holder.viewsView = (TextView) view.findViewById(R.id.video_duration);
			holder.thumbView = (ImageView) view.findViewById(R.id.video_thumb);
			holder.badgeView = (ImageView) view.findViewById(R.id.video_badge);
			view.setTag(holder);
		} else {
			holder = (VideoViewHolder2)view.getTag();
		}
		
		// A position outside the list returns the view unchanged, still showing what it last held.
		if (position >= 0 && position < items.size()) {
			
			// A missing or non-numeric view count becomes 0, which shows the badge only if the
			// threshold is negative.
			try {
				viewCount = Integer.valueOf(items.get(position).getViewCount());
			} catch (Exception e) {
				viewCount = 0;
			}
			
			if (viewCount > ApiUrls.getHotThreshold()) {
				holder.badgeView.setVisibility(View.VISIBLE);
			} else {
				holder.badgeView.setVisibility(View.GONE);
			}
			
			holder.titleView.setText(items.get(position).getTitle());
			// Needs at least 10 characters; for example a 19-character timestamp keeps only its
			// leading 10-character date part.
			String date = items.get(position).getPublished().substring(0, 10);
			holder.dateView.setText(dateLabel + date);
			String duration = ToastUtil.formatDuration(items.get(position).getDuration());
			holder.viewsView.setText(viewsLabel + duration);
			// Reset to the placeholder first so a recycled row does not show the previous video's
			// image while the new one loads.
			holder.thumbView.setImageResource(R.drawable.default_bkg);
			String url = ApiUrls.resizeImageUrl(items.get(position).getThumbnail(), 0, thumbWidth);
			// Must be set before loadImage, because VideoImageCallback2 looks up the target view
			// by this URL.
			holder.thumbView.setTag(url);
			imageLoader.loadImage(holder.thumbView, url, imageCallback);
		}
		return view;
	}
}

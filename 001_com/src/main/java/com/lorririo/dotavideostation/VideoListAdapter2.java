/*
 * Binds CacheFile entries into item_local_video rows. The cover loads asynchronously through
 * ImageLoader, while the title, author line and size line come from the entry's fields. Each cover
 * is tagged with its resized URL so VideoImageCallback can find the row through
 * listView.findViewWithTag once the bitmap arrives.
 */
package com.lorririo.dotavideostation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.api.CacheFile;
import com.lorririo.common.BitmapCallback;
import com.lorririo.common.ImageLoader;
import com.lorririo.config.ApiUrls;

import java.util.List;

@SuppressLint("InflateParams")
public class VideoListAdapter2 extends ArrayAdapter<CacheFile> {
	private List<CacheFile> items;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Package-visible for the tag lookup done by VideoImageCallback.
	 */
	ListView listView;
	private VideoViewHolder holder;
	private int thumbWidth;
	private BitmapCallback imageCallback = new VideoImageCallback(this);

	public VideoListAdapter2(Context context, List<CacheFile> items, ListView listView, ImageLoader loader) {
		super(context, R.layout.item_local_video, items);
		this.imageLoader = loader;
		this.listView = listView;
		this.items = items;
		this.context = context;
		thumbWidth = context.getResources().getDimensionPixelSize(R.dimen.video_thumb_width);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_local_video, null);
			holder = new VideoViewHolder();
			holder.cover = (ImageView) view.findViewById(R.id.cover);
			holder.badge = (ImageView) view.findViewById(R.id.play_badge);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.authorView = (TextView) view.findViewById(R.id.author);
			holder.viewCountView = (TextView) view.findViewById(R.id.view_count);
			view.setTag(holder);
		} else {
			holder = (VideoViewHolder) view.getTag();
		}
		// Positions outside the list leave the row untouched.
		if (position >= 0 && position < items.size()) {
			// Reset to the default thumbnail so a recycled row does not show the previous entry's
			// cover while loading.
			holder.cover.setImageResource(R.drawable.default_thumb);
			// The entry's mimeType field is passed as the image address, resized to thumbWidth
			// pixels wide.
			String url = ApiUrls.resizeImageUrl(items.get(position).mimeType, 0, thumbWidth);
			holder.cover.setTag(url);
			imageLoader.loadImage(holder.cover, url, imageCallback);
			holder.titleView.setText(items.get(position).fileName);
			holder.authorView.setText(context.getString(R.string.template_author, items.get(position).url));
			holder.viewCountView.setText(context.getString(R.string.template_cache_file_size, items.get(position).length));
			// The play badge shows only when length exceeds 10000, so 10000 hides it and 10001
			// shows it. The else branch is needed because recycled rows keep their old visibility.
			if (items.get(position).length > 10000) {
				holder.badge.setVisibility(View.VISIBLE);
			} else {
				holder.badge.setVisibility(View.GONE);
			}
		}
		return view;
	}
}

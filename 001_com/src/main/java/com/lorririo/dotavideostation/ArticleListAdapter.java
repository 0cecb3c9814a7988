/*
 * Binds PlaylistInfo items into item_article rows, each showing a name, a shortened publish date
 * and a video count. The thumbnail loads asynchronously through the shared ImageLoader. Each cover
 * is tagged with its resized image URL, and ArticleImageCallback uses listView.findViewWithTag on
 * that URL to place the finished bitmap on the matching row.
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

import com.lorririo.api.PlaylistInfo;
import com.lorririo.common.BitmapCallback;
import com.lorririo.common.ImageLoader;
import com.lorririo.config.ApiUrls;

import java.util.List;

@SuppressLint("InflateParams")
public class ArticleListAdapter extends ArrayAdapter<PlaylistInfo> {
	private List<PlaylistInfo> items;
	/**
	 * Package-visible so ArticleImageCallback can search it for the cover tagged with a URL.
	 */
	ListView listView;
	private ImageLoader imageLoader;
	private Context context;
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row currently being
	 * bound.
	 */
	private ArticleViewHolder holder;
	private int thumbWidth;
	private BitmapCallback imageCallback = new ArticleImageCallback(this);

	public ArticleListAdapter(Context context, int textResId, List<PlaylistInfo> items, ListView listView,
			ImageLoader loader) {
		super(context, textResId, items);

		// Pixel width passed to ApiUrls.resizeImageUrl for every thumbnail request.
		thumbWidth = context.getResources().getDimensionPixelSize(R.dimen.article_list_thumb_width);

		this.items = items;
		this.context = context;
		this.listView = listView;
		this.imageLoader = loader;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_article, null);
			holder = new ArticleViewHolder();
			holder.cover = (ImageView) view.findViewById(R.id.thumbnail);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.dateView = (TextView) view.findViewById(R.id.detail);
			holder.countView = (TextView) view.findViewById(R.id.count);
			view.setTag(holder);
		} else {
			holder = (ArticleViewHolder) view.getTag();
		}
		// For positions outside the list the view comes back unchanged and keeps whatever a
		// recycled row showed.
		if (position >= 0 && position < items.size()) {
			holder.titleView.setText(items.get(position).name);
			// Only the first ten characters of published are shown, so published must be at least
			// ten characters long or substring throws.
			holder.dateView.setText(context.getString(R.string.template_date) + items.get(position).published.substring(
					0, 10));

			holder.countView.setText(context.getString(R.string.template_video_count) + items.get(position).videoCount);
			// The placeholder is set first so that a recycled row does not keep the previous
			// item's picture while the new one loads.
			holder.cover.setImageResource(R.drawable.default_group_thumbnail);
			String url = ApiUrls.resizeImageUrl(items.get(position).thumbnail, 0, thumbWidth);
			// The tag must be in place before loadImage, because the callback matches rows by this
			// exact URL string.
			holder.cover.setTag(url);
			imageLoader.loadImage(holder.cover, url, imageCallback);
		}
		return view;
	}
}

/*
 * Binds ResourceInfo shows into item_show rows. It takes each item from the host fragment's shows
 * list by position and each thumbnail from the host's BitmapCache, so that list and cache are
 * shared state read on every call. On a cache miss the thumbnail asset is decoded synchronously
 * inside getView.
 */
package com.lorririo.dotavideostation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.api.ResourceInfo;

import java.util.List;

class ShowListAdapter extends ArrayAdapter<ResourceInfo> {
	final SelectorFragment host;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call; it only refers to the holder of the row being bound.
	 */
	private ShowViewHolder holder;

	public ShowListAdapter(SelectorFragment host, Context context, int resource, List objects) {
		super(context, resource, objects);
		this.host = host;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ShowViewHolder(this);
			convertView = inflater.inflate(R.layout.item_show, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.detailView = (TextView) convertView.findViewById(R.id.detail);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
			convertView.setTag(holder);
		} else {
			holder = (ShowViewHolder) convertView.getTag();
		}
		// Reads host.shows rather than the adapter's own list, so host.shows must have at least as
		// many entries as the adapter reports, or get throws.
		ResourceInfo item = host.shows.get(position);
		holder.titleView.setText(item.name);
		holder.subtitleView.setText(item.description);
		// The published value is formatted into the show_info_template string resource.
		holder.detailView.setText(host.getString(R.string.show_info_template, item.published));
		// Thumbnails are looked up under the "shows/" asset folder; a null result clears the
		// recycled image.
		Bitmap bitmap = host.bitmapCache.getBitmap(item.thumbnail, "shows/");
		holder.thumbnail.setImageBitmap(bitmap);
		return convertView;
	}
}

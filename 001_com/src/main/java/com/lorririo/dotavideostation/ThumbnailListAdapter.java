/*
 * Binds speaker thumbnail rows. Titles come from the host's speakerNames list and images come from
 * asset files loaded through the host's BitmapCache by position. The rows therefore depend on the
 * host fragment's state rather than on the adapter's own list.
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

import java.util.List;

class ThumbnailListAdapter extends ArrayAdapter<String> {
	final SelectorFragment host;
	private LayoutInflater inflater;
	private ThumbnailViewHolder holder;

	public ThumbnailListAdapter(SelectorFragment host, Context context, int resource, List objects) {
		super(context, resource, objects);
		this.host = host;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_thumbnail, null);
			holder = new ThumbnailViewHolder(this);
			holder.badgeView = convertView.findViewById(R.id.badge);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.thumbnail_title);
			convertView.setTag(holder);
		} else {
			holder = (ThumbnailViewHolder) convertView.getTag();
		}
		// Positions 0 to 3 show the badge and later positions hide it. Both branches are needed
		// because a recycled row keeps its old visibility.
		if (position < 4) {
			holder.badgeView.setVisibility(View.VISIBLE);
		} else {
			holder.badgeView.setVisibility(View.GONE);
		}
		// host.speakerNames must cover every position the adapter reports.
		holder.titleView.setText(host.speakerNames.get(position));
		// The file name is the position plus 15, so position 0 loads image/15.png and position 3
		// loads image/18.png.
		Bitmap bitmap = host.bitmapCache.getBitmap((position + 15) + ".png", "image/");
		// A failed load (null) clears the image that a recycled view showed before.
		holder.thumbnail.setImageBitmap(bitmap);
		return convertView;
	}

}

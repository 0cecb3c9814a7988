/*
 * Holds the views of one exchange item, fills them from an ExchangeItem, and asks ImageLoader for
 * the picture, which comes back through onImageLoaded. The redeem button carries the item as its
 * tag, so one click listener shared by many rows can tell which item was chosen.
 */
package com.lorririo.dotavideostation.exchange;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.common.BitmapCallback;
import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.R;

/**
 * One half of an exchange row: the item's image, name, info and cost, and its redeem button, tagged
 * with the item.
 */
class ExchangeItemHolder implements BitmapCallback {

	private final View root;
	private final ImageView image;
	private final TextView name;
	private final TextView info;
	private final TextView cost;
	private final View redeem;

	ExchangeItemHolder(View root) {
		this.root = root;
		image = (ImageView) root.findViewById(R.id.exchange_item_image);
		name = (TextView) root.findViewById(R.id.exchange_item_name);
		info = (TextView) root.findViewById(R.id.exchange_item_info);
		cost = (TextView) root.findViewById(R.id.exchange_item_cost);
		redeem = root.findViewById(R.id.exchange_item_redeem);
	}

	void setVisibility(int visibility) {
		root.setVisibility(visibility);
	}

	void bind(ExchangeItem item, OnClickListener listener, ImageLoader imageLoader) {
		name.setText(item.name);
		info.setText(item.info);
		cost.setText(root.getContext().getString(R.string.exchange_item_cost, item.cost));
		redeem.setTag(item);
		redeem.setOnClickListener(listener);
		imageLoader.loadImage(image, item.imageUrl, this);
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		// The bitmap is set only when the loaded url equals the image view's tag, so a late
		// picture for an item this view no longer shows is not drawn over the current one.
		if (url.equals(image.getTag())) {
			image.setImageBitmap(bitmap);
		}
	}
}

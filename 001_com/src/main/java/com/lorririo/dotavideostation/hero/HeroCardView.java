/*
 * Wraps one item card layout. bind sets the card's text and starts loading its icon, and a click
 * on the card starts ActivityHeroDetail for the last bound item.
 */
package com.lorririo.dotavideostation.hero;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.common.BitmapCallback;
import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.ActivityHeroDetail;
import com.lorririo.dotavideostation.EquipItem;
import com.lorririo.dotavideostation.R;

public class HeroCardView implements View.OnClickListener {
    /**
     * Created with this card, so loaded bitmaps land in iconView.
     */
    private BitmapCallback imageCallback = new HeroCardImageCallback(this);
	private Activity context;
	private View root;
	ImageView iconView;
	private TextView nameView;
	private EquipItem hero;
	
	/**
	 * With a null root view, no fields are set and no click listener is attached.
	 */
	public HeroCardView(Activity context, View rootView) {
		if (rootView != null) {
			root = rootView;
			this.context = context;
			root.setOnClickListener(this);
			iconView = (ImageView) rootView.findViewById(R.id.hero_item_icon);
			nameView = (TextView) rootView.findViewById(R.id.hero_item_name);
		}
	}

	public void setVisibility(int visibility) {
		root.setVisibility(visibility);
	}

	public void bind(EquipItem item, ImageLoader loader) {
		if (item != null) {
			hero = item;
			nameView.setText(item.url);
			String enName = item.name;
			loader.loadImage(iconView, "http://img.lolbox.duowan.com/champions/" + enName + "_120x120.jpg", imageCallback, true);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks before the first bind are ignored; the extra carries the bound item's name.
		if (hero != null) {
			Intent intent = new Intent(context, ActivityHeroDetail.class);
			intent.putExtra("enName", hero.name);
			context.startActivity(intent);
		}
	}
}

/*
 * Fills a hero header from a HeroSummary: a display name, optional title and tag lines formatted
 * through string resources, and an icon keyed by enName. initViews looks up the views, and the
 * loaded bitmap reaches iconView through HeroHeaderImageCallback.
 */
package com.lorririo.dotavideostation.hero;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.common.BitmapCallback;
import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.HeroSummary;
import com.lorririo.dotavideostation.R;

public class HeroHeaderView extends HeroSectionHolder<HeroSummary> {
	private TextView nameView;
	private TextView titleView;
	private TextView tagView;
	/**
	 * Package-private so that HeroHeaderImageCallback can set the loaded bitmap.
	 */
	ImageView iconView;
	private BitmapCallback imageCallback = new HeroHeaderImageCallback(this);

	public HeroHeaderView(Activity context, View rootView, ImageLoader imageLoader) {
		super(context, rootView, imageLoader);
	}

	@Override
	protected void initViews() {
		iconView = (ImageView) findView(R.id.hero_icon);
		nameView = (TextView) findView(R.id.hero_name);
	    titleView = (TextView)findView(R.id.hero_title);
	    tagView = (TextView)findView(R.id.hero_tags);
	}
	
	public void bind(HeroSummary item) {
		if (item != null) {
			// When there is no name, nickname and enName are joined by a space; for example "Foo"
			// and "Bar" give "Foo Bar".
			if (TextUtils.isEmpty(item.name)) {
				nameView.setText(item.nickname + " " + item.enName);
			} else {
				nameView.setText(item.name);
			}
			// Each optional line is made visible again when present, so a header bound a second
			// time does not keep an earlier hidden state.
			if (TextUtils.isEmpty(item.title)) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(getString(R.string.hero_title, item.title));
			}
			if (TextUtils.isEmpty(item.tags)) {
				tagView.setVisibility(View.GONE);
			} else {
				tagView.setVisibility(View.VISIBLE);
				tagView.setText(getString(R.string.hero_tag, item.tags));
			}
			String enName = item.enName;
			getImageLoader().loadImage(iconView, "http://img.lolbox.duowan.com/champions/" + enName + "_120x120.jpg", imageCallback);
		}
	}

}

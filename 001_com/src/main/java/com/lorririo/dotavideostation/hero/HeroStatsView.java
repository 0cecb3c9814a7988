/*
 * Shows one hero build from a HeroSpec: a title and subtitle, up to six ability icons from a
 * comma-separated skill order, and up to six item icons from comma-separated item ids. Both icon
 * groups share one list of twelve holders, split by position. A row is hidden when its source
 * string is null or empty.
 */
package com.lorririo.dotavideostation.hero;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.HeroSpec;
import com.lorririo.dotavideostation.R;

import java.util.ArrayList;
import java.util.List;

public class HeroStatsView extends HeroSectionHolder<HeroSpec> {
	private TextView titleView;
	private TextView subtitleView;
	private LinearLayout statsRow;
	private LinearLayout tagRow;
	/**
	 * Indices 0 to 5 hold the ability icons and 6 to 11 the item icons. initViews adds them in
	 * this order, and both bind helpers rely on it.
	 */
	private List<HeroIconHolder> statViews;
	
	public HeroStatsView(Activity context, View rootView, ImageLoader imageLoader) {
		super(context, rootView, imageLoader);
	}
	
	private void bindItems(String content) {
		// split drops trailing empty strings, so "a,b," yields two ids.
		String[] items = content.split(",");
		// Holder i shows id i-6. With ids "a,b,c", holders 6 to 8 show a, b and c and holders 9 to
		// 11 are hidden. Ids after the sixth are ignored.
		for (int i=6; i<statViews.size(); ++i) {
			if (i - 6 < items.length) {
				statViews.get(i).setVisibility(View.VISIBLE);
				String value = items[i-6];
				statViews.get(i).bind("http://img.lolbox.duowan.com/zb/" + value + "_64x64.png", null);
			} else {
				statViews.get(i).setVisibility(View.GONE);
			}
		}
	}
	
	private void bindAbilityIcons(String content, String enName) {
		String[] items = content.split(",");
		// Each ability icon URL joins enName, an underscore and the skill-order entry. Entries
		// after the sixth are dropped, and unused holders are hidden.
		for (int i=0; i<6; ++i) {
			if (i < items.length) {
				statViews.get(i).setVisibility(View.VISIBLE);
				String abbrev = enName + "_";
				String value = items[i];
				statViews.get(i).bind("http://img.lolbox.duowan.com/abilities/" + abbrev + value + "_64x64.png", items[i]);
			} else {
				statViews.get(i).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initViews() {
		statViews = new ArrayList<HeroIconHolder>();
		statViews.add(new HeroIconHolder(findView(R.id.hero_stat_icon0), getImageLoader()));
		statViews.add(new HeroIconHolder(findView(R.id.hero_stat_icon1), getImageLoader()));
		statViews.add(new HeroIconHolder(findView(R.id.hero_stat_icon2), getImageLoader()));
		statViews.add(new HeroIconHolder(findView(R.id.hero_stat_icon3), getImageLoader()));
		statViews.add(new HeroIconHolder(findView(R.id.hero_stat_icon4), getImageLoader()));
		statViews.add(new HeroIconHolder(findView(R.id.hero_stat_icon5), getImageLoader()));
		statViews.add(new HeroIconHolder(findView(R.id.hero_item_icon0), getImageLoader()));
		statViews.add(new HeroIconHolder(findView(R.id.hero_item_icon1), getImageLoader()));
		statViews.add(new HeroIconHolder(findView(R.id.hero_item_icon2), getImageLoader()));
		statViews.add(new HeroIconHolder(findView(R.id.hero_item_icon3), getImageLoader()));
		statViews.add(new HeroIconHolder(findView(R.id.hero_item_icon4), getImageLoader()));
		statViews.add(new HeroIconHolder(findView(R.id.hero_item_icon5), getImageLoader()));
		statsRow = (LinearLayout)findView(R.id.stit_stat_row);
		tagRow = (LinearLayout)findView(R.id.hero_tag_row);
		titleView = (TextView)findView(R.id.hero_stat_title);
		subtitleView = (TextView)findView(R.id.hero_stat_subtitle);
	}

	public void bind(HeroSpec item) {
		if (item!=null) {
			// Title and subtitle are set even when both rows end up hidden.
			titleView.setText(item.title);
			subtitleView.setText(item.subtitle);
			if (TextUtils.isEmpty(item.skillOrder)) {
				statsRow.setVisibility(View.GONE);
			} else {
				statsRow.setVisibility(View.VISIBLE);
				bindAbilityIcons(item.skillOrder, item.enName);
			}
			if (TextUtils.isEmpty(item.itemIds)) {
				tagRow.setVisibility(View.GONE);
			} else {
				tagRow.setVisibility(View.VISIBLE);
				bindItems(item.itemIds);
			}
		}
	}

}

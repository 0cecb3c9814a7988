package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lorririo.api.Category;
import com.lorririo.api.VideoJsonParser;
import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.hero.HeroCardView;

/**
 * A page of the hero list: a card for each hero under the key ("all" or "free") of the stored list.
 */
public class VideoListFragment extends Fragment implements Refreshable {

	private LinearLayout list;

	public static VideoListFragment newInstance(String key) {
		VideoListFragment fragment = new VideoListFragment();
		Bundle args = new Bundle();
		args.putString("key", key);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		list = new LinearLayout(getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(list);
		// refresh needs list, so it runs only after the layout exists; a call before onCreateView
		// returns early.
		refresh();
		return scroll;
	}

	/** Shows the stored list's heroes again; before the page has its view, there is nothing to do. */
	@Override
	public void refresh() {
		if (list == null) {
			return;
		}
		// Cleared first so a refresh replaces the cards instead of adding a second set.
		list.removeAllViews();
		for (Category category : VideoJsonParser.parseCategories(getArguments().getString("key"))) {
			EquipItem hero = new EquipItem();
			// Each category becomes a hero card: enName as its name and cnName in its url field.
			hero.name = category.enName;
			hero.url = category.cnName;
			// Inflated against list so LinearLayout params apply, but not attached; addView below
			// attaches it.
			View card = LayoutInflater.from(getActivity()).inflate(R.layout.hero_card, list, false);
			new HeroCardView(getActivity(), card).bind(hero, ImageLoader.getInstance());
			list.addView(card);
		}
	}
}

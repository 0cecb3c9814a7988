/*
 * Builds one equipment page in code: a vertical layout with a title from the hero's name and the
 * group's title, then one inflated row per item. Each row's icon and name are bound through a
 * HeroIconHolder.
 */
package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.hero.HeroIconHolder;

/**
 * A page of the equipment screen: one group's items, each with its icon and name.
 */
public class EquipFragment extends Fragment {

	private EquipGroup group;
	private String heroName;

	/**
	 * The group and hero name are stored in fields, not in the fragment's arguments.
	 */
	public static EquipFragment newInstance(EquipGroup group, String heroName) {
		EquipFragment fragment = new EquipFragment();
		fragment.group = group;
		fragment.heroName = heroName;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout page = new LinearLayout(getActivity());
		page.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(getActivity());
		title.setText(getString(R.string.equip_group_title, heroName, group.title));
		page.addView(title);
		for (EquipItem item : group.items) {
			// Inflated with page as parent but not attached, so the row gets the parent's layout
			// params; addView attaches it.
			View row = inflater.inflate(R.layout.equip_item, page, false);
			// The holder is only used to bind the row and is not kept. A group with no items
			// leaves just the title.
			new HeroIconHolder(row, ImageLoader.getInstance()).bind(item.url, item.name);
			page.addView(row);
		}
		return page;
	}
}

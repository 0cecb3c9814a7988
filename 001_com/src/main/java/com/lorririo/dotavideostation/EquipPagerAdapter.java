/*
 * Holds one equipment fragment per group; the pager starts with no pages, and addFragments appends
 * pages built with the hero name current at that call.
 */
package com.lorririo.dotavideostation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class EquipPagerAdapter extends FragmentPagerAdapter {
	final ActivityHeroEquip equip;
	private List<EquipFragment> fragments;

	public EquipPagerAdapter(ActivityHeroEquip equip, FragmentManager fm) {
		super(fm);
		fragments = new ArrayList<EquipFragment>();
		this.equip = equip;
	}

	public void addFragments(List<EquipGroup> groups) {
		if (groups != null) {
			// Each call appends rather than replaces, so passing the same groups twice doubles the
			// pages; a null list adds nothing.
			for (EquipGroup group : groups) {
				fragments.add(EquipFragment.newInstance(group, equip.heroName));
			}
		}
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int i) {
		return fragments == null ? null : fragments.get(i);
	}
}

/*
 * Serves two video list fragments in a fixed order, "all" then "free", matching the two arrays
 * HeroDataLoadTask requires; refreshFragments asks each one to refresh once new hero data is
 * saved.
 */
package com.lorririo.dotavideostation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class HeroPagerAdapter extends FragmentPagerAdapter {
	final ActivityHero hero;
	private List<VideoListFragment> fragments;

	public HeroPagerAdapter(ActivityHero hero, FragmentManager fm) {
		super(fm);
		fragments = new ArrayList<VideoListFragment>();
		this.hero = hero;
		// Page 0 is "all" and page 1 is "free", since getItem indexes this list directly.
		fragments.add(VideoListFragment.newInstance("all"));
		fragments.add(VideoListFragment.newInstance("free"));
	}

	public void refreshFragments() {
		if (fragments != null) {
			for (VideoListFragment fragment : fragments) {
				fragment.refresh();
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

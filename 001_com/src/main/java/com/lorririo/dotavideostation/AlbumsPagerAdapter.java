/*
 * Builds one list fragment per tag, in the order the tags arrive, and hands them to a view pager
 * by index, so the page count equals the number of tags given at construction.
 */
package com.lorririo.dotavideostation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorririo.api.Tag;

import java.util.ArrayList;
import java.util.List;

class AlbumsPagerAdapter extends FragmentPagerAdapter {
	final ActivityAlbums albums;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public AlbumsPagerAdapter(ActivityAlbums activity, FragmentManager fm,
			List<Tag> tags) {
		super(fm);
		this.albums = activity;
		for (Tag tag : tags) {
			// Only the tag name reaches the factory, so two tags sharing a name give two pages for
			// that name.
			fragments.add(ListFragmentFactory.newInstance(tag.name));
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

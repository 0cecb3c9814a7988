/*
 * Serves a fixed list of prebuilt views as pager pages. instantiateItem adds a page's view to the
 * container and returns that view as the page key. isViewFromObject matches the key with equals,
 * and destroyItem removes the same view.
 */
package com.lorririo.dotavideostation;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return object != null && object.equals(view);
	}
}

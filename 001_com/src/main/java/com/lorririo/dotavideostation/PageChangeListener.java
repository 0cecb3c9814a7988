/*
 * Keeps three tab buttons in step with the pager. The tab for the selected page is marked selected
 * and made unclickable, so it cannot be chosen again, and the other two are deselected and made
 * clickable. Only selection is handled; the scroll callbacks do nothing.
 */
package com.lorririo.dotavideostation;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final SelectorFragment fragment;

	PageChangeListener(SelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixel) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions 0, 1 and 2 map to the dota, daota and war tabs. Any other position leaves all
		// three tabs as they were, so adding a page means adding a branch here.
		if (position == 0) {
			fragment.tabDotaButton.setClickable(false);
			fragment.tabDotaButton.setSelected(true);
			fragment.tabDaotaButton.setClickable(true);
			fragment.tabDaotaButton.setSelected(false);
			fragment.tabWarButton.setClickable(true);
			fragment.tabWarButton.setSelected(false);
		} else if (position == 1) {
			fragment.tabDotaButton.setClickable(true);
			fragment.tabDotaButton.setSelected(false);
			fragment.tabDaotaButton.setClickable(false);
			fragment.tabDaotaButton.setSelected(true);
			fragment.tabWarButton.setClickable(true);
			fragment.tabWarButton.setSelected(false);
		} else if (position == 2) {
			fragment.tabDotaButton.setClickable(true);
			fragment.tabDotaButton.setSelected(false);
			fragment.tabDaotaButton.setClickable(true);
			fragment.tabDaotaButton.setSelected(false);
			fragment.tabWarButton.setClickable(false);
			fragment.tabWarButton.setSelected(true);
		}

	}

}

/*
 * Backs the news pager with a single NewsListFragment, created once in the constructor from the
 * argument "104", so the pager has exactly one page.
 */
package com.lorririo.dotavideostation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class NewsPagerAdapter extends FragmentPagerAdapter {

    public NewsPagerAdapter(ActivityNews activitynews, FragmentManager fragmentmanager) {
        super(fragmentmanager);
        owner = activitynews;
        fragments = new ArrayList();
        fragments.add(NewsListFragment.newInstance("104"));
    }

    final ActivityNews owner;

    private List<Fragment> fragments;

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        // Only index 0 is valid; any other index throws from the list.
        return fragments != null ? fragments.get(i) : null;
    }
}

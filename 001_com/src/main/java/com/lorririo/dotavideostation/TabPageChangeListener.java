/*
 * Keeps DownloadFragment's two tab buttons in step with its ViewPager: the tab for the shown page
 * is selected and not clickable, the other is unselected and clickable.
 */
package com.lorririo.dotavideostation;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final DownloadFragment owner;

    TabPageChangeListener(DownloadFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any page other than 0 counts as the secondary tab, so page 1 and any later page give the
        // same state.
        if (position != 0) {
            owner.tabPrimary.setClickable(true);
            owner.tabPrimary.setSelected(false);
            owner.tabSecondary.setClickable(false);
            owner.tabSecondary.setSelected(true);
            return;
        }
        owner.tabPrimary.setClickable(false);
        owner.tabPrimary.setSelected(true);
        owner.tabSecondary.setClickable(true);
        owner.tabSecondary.setSelected(false);
    }
}

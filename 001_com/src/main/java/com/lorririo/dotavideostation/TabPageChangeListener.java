package com.lorririo.dotavideostation;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final DownloadFragment owner;

    TabPageChangeListener(DownloadFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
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

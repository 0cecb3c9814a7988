/*
 * Supplies the money screen's pager with four fragments created once in the constructor. Their
 * fixed order sets the page positions: the exchange fragment first, then the second, third and
 * fourth tab fragments.
 */
package com.lorririo.dotavideostation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorririo.dotavideostation.exchange.ExchangeFragment;
import com.lorririo.dotavideostation.fragment.FourthTabFragment;
import com.lorririo.dotavideostation.fragment.SecondTabFragment;
import com.lorririo.dotavideostation.fragment.ThirdTabFragment;

import java.util.ArrayList;
import java.util.List;

class MoneyPagerAdapter extends FragmentPagerAdapter {

    public MoneyPagerAdapter(ActivityMoney activitymoney,
            FragmentManager fragmentmanager) {
        super(fragmentmanager);
        owner = activitymoney;
        fragments = new ArrayList();
        // The ExchangeFragment sits at position 0.
        fragments.add(new ExchangeFragment());
        fragments.add(new SecondTabFragment());
        fragments.add(new ThirdTabFragment());
        fragments.add(new FourthTabFragment());
    }

    final ActivityMoney owner;

    private List<Fragment> fragments;

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        // i must be 0 to 3; any other value makes the list's get throw IndexOutOfBoundsException.
        return fragments != null ? fragments.get(i) : null;
    }
}

package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

/**
 * The hero list: two pages, all heroes and the free ones, from the stored list, which
 * HeroDataLoadTask renews.
 */
public class ActivityHero extends BaseActivity {

	HeroPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hero);
		pagerAdapter = new HeroPagerAdapter(this, getSupportFragmentManager());
		((ViewPager) findViewById(R.id.hero_pager)).setAdapter(pagerAdapter);
		// Started last, once the pager and its adapter are in place.
		new HeroDataLoadTask(this).start();
	}
}

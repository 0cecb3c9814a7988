/*
 * Shows the news as swipeable pages: the layout's ViewPager gets a NewsPagerAdapter built on this
 * activity's support fragment manager.
 */
package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

/**
 * The news screen: the pages of NewsPagerAdapter.
 */
public class ActivityNews extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		ViewPager pager = (ViewPager) findViewById(R.id.news_pager);
		pager.setAdapter(new NewsPagerAdapter(this, getSupportFragmentManager()));
	}
}

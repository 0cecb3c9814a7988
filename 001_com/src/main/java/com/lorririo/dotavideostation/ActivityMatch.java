/*
 * Lists the match videos of one category, taken from the category_id extra, which is 0 when the
 * extra is absent. The grid is set up through ActivityHeroVideo.showList, and onLoadFinished shows
 * each finished page. onResume applies a pendingState when hasPendingState is set and clears the
 * flag first, so the state is applied only once.
 */
package com.lorririo.dotavideostation;

import android.os.Bundle;

import com.lorririo.api.Video;
import com.lorririo.pulltorefreshview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The match videos of one category (the extra category_id), page by page.
 */
public class ActivityMatch extends BaseActivity {

	List<Video> videos = new ArrayList<Video>();
	List<Video> newVideos = new ArrayList<Video>();
	VideoListAdapter3 adapter;
	PullToRefreshGridView listView;
	int categoryId;
	int page;
	int previousCount;
	LoadState pendingState;
	boolean hasPendingState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		categoryId = getIntent().getIntExtra("category_id", 0);
		listView = (PullToRefreshGridView) findViewById(R.id.video_list);
		adapter = ActivityHeroVideo.showList(this, listView, videos, new MatchItemClickListener(this), new MatchRefreshListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasPendingState) {
			hasPendingState = false;
			onLoadFinished(pendingState);
		}
	}

	void onLoadFinished(LoadState state) {
		if (!ActivityHeroVideo.showPage(state, page, newVideos, videos, adapter, listView)) {
			// A failed page steps page back by one, so the next load asks for the same page again.
			page--;
		}
	}
}

package com.lorririo.dotavideostation;

import android.os.Bundle;

import com.lorririo.api.ContentRepository;
import com.lorririo.api.Video;
import com.lorririo.pulltorefreshview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's favorite videos, page by page, with the token the "me" tab hands on
 * (intent_token).
 */
public class ActivityFavorite extends BaseActivity {
	/**
	 * Final and filled in place, since the adapter made by showList keeps this same list.
	 */
	final List<Video> videos = new ArrayList<Video>();
	VideoListAdapter3 adapter;
	PullToRefreshGridView listView;
	int page = 0;
	int previousCount;
	LoadState pendingState;
	/**
	 * Set with pendingState when a result comes while the screen is hidden; onResume clears it
	 * before applying, so a result is applied once.
	 */
	boolean hasPendingState = false;
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getIntent().getStringExtra("intent_token");
		setContentView(R.layout.activity_video_list);
		listView = (PullToRefreshGridView) findViewById(R.id.video_list);
		adapter = ActivityHeroVideo.showList(this, listView, videos, new FavoriteItemClickListener(this),
				new FavoriteRefreshListener(this));
		listView.getGridView().setOnItemLongClickListener(new FavoriteItemLongClickListener(this));
	}

	/** A result that came while the screen was hidden is applied now. */
	@Override
	protected void onResume() {
		super.onResume();
		if (hasPendingState) {
			hasPendingState = false;
			handleResult(this, pendingState);
		}
	}

	/** A failed page is asked again by the next load. */
	static void handleResult(ActivityFavorite favorite, LoadState result) {
		// Page 1 replaces the list and later pages are added, so stepping back after a failure
		// keeps the next load on the same page.
		if (!ActivityHeroVideo.showPage(result, favorite.page, ContentRepository.getInstance().getFavoriteVideos(),
				favorite.videos, favorite.adapter, favorite.listView)) {
			favorite.page--;
		}
	}
}

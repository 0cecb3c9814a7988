package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lorririo.api.ContentRepository;
import com.lorririo.api.Video;
import com.lorririo.common.ImageLoader;
import com.lorririo.pulltorefreshview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's favorite videos, page by page, with the token the "me" tab hands on
 * (intent_token).
 */
public class ActivityFavorite extends BaseActivity {
	final List<Video> videos = new ArrayList<Video>();
	BaseAdapter adapter;
	PullToRefreshGridView listView;
	int page = 0;
	int previousCount;
	LoadState pendingState;
	boolean hasPendingState = false;
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getIntent().getStringExtra("intent_token");
		setContentView(R.layout.activity_favorite);
		listView = (PullToRefreshGridView) findViewById(R.id.favorite_list);
		GridView grid = listView.getGridView();
		adapter = new VideoListAdapter3(this, R.layout.item_video_row, videos, grid, ImageLoader.getInstance());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new FavoriteItemClickListener(this));
		grid.setOnItemLongClickListener(new FavoriteItemLongClickListener(this));
		listView.setOnRefreshListener(new FavoriteRefreshListener(this));
		listView.startLoadingMore();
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

	/**
	 * The first page replaces the list, later pages add to it; a page that adds nothing ends the
	 * paging, and a failed page is asked again by the next load.
	 */
	static void handleResult(ActivityFavorite favorite, LoadState result) {
		if (result == LoadState.SUCCESS) {
			if (favorite.page == 1) {
				favorite.videos.clear();
				favorite.previousCount = 0;
			}
			favorite.videos.addAll(ContentRepository.getInstance().getFavoriteVideos());
			favorite.adapter.notifyDataSetChanged();
			if (favorite.videos.size() == favorite.previousCount) {
				favorite.page--;
				favorite.listView.onRefreshFinish();
			} else {
				favorite.listView.onRefreshSuccess();
			}
		} else {
			favorite.page--;
			favorite.listView.onRefreshFailed();
		}
	}
}

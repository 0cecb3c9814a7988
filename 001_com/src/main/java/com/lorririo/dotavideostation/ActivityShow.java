/*
 * Lists one show's videos in a pull-to-refresh grid, paging through the service by show id.
 * Refresh resets the page counter and load-more continues it. Each ShowLoadTask advances the
 * counter, parses the reply into newVideos, and passes both lists to ActivityHeroVideo.showPage,
 * which decides whether the page counts. A tap opens ActivityDetail with the tapped video.
 */
package com.lorririo.dotavideostation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.api.Video;
import com.lorririo.api.VideoJsonParser;
import com.lorririo.common.HttpClient2;
import com.lorririo.config.ApiUrls;
import com.lorririo.pulltorefreshview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * A show's videos, page by page: the show list hands on its name (show_name) and id (show_id).
 */
public class ActivityShow extends BaseActivity implements PullToRefreshGridView.OnRefreshListener,
		AdapterView.OnItemClickListener {

	private final List<Video> videos = new ArrayList<Video>();
	private List<Video> newVideos = new ArrayList<Video>();
	private VideoListAdapter3 adapter;
	private PullToRefreshGridView listView;
	private String showId;
	/**
	 * The last page accepted. It is 0 before any load, so the first request asks for page 1.
	 */
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		setTitle(getIntent().getStringExtra("show_name"));
		showId = getIntent().getStringExtra("show_id");
		listView = (PullToRefreshGridView) findViewById(R.id.video_list);
		// The activity is passed for the refresh and item-click listeners it implements, and the
		// adapter is built on videos.
		adapter = ActivityHeroVideo.showList(this, listView, videos, this, this);
	}

	@Override
	public void onRefresh() {
		// Resetting to 0 makes the next task ask for page 1 again.
		page = 0;
		new ShowLoadTask().start();
	}

	@Override
	public void onLoadMore() {
		new ShowLoadTask().start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ActivityDetail.class);
		// Grid positions index straight into videos, the list the adapter shows.
		intent.putExtra(ActivityDetail.EXTRA_VIDEO, videos.get(position));
		startActivity(intent);
	}

	/** Loads the next page of the show's videos. */
	private class ShowLoadTask extends LoadingTask {

		ShowLoadTask() {
			super(ActivityShow.this);
		}

		@Override
		protected LoadState doInBackground(Object... params) {
			// The counter moves before the request. For example, after page 2, load-more asks for
			// page 3.
			String reply = HttpClient2.get(String.format(ApiUrls.showVideosUrl(), showId, ++page));
			newVideos = VideoJsonParser.parseVideos(reply);
			// Only a missing reply counts as a failure; a reply that parses to no videos is still
			// SUCCESS.
			return reply == null ? LoadState.FAILED : LoadState.SUCCESS;
		}

		@Override
		protected void onResult(LoadState state) {
			if (!ActivityHeroVideo.showPage(state, page, newVideos, videos, adapter, listView)) {
				// A rejected page is undone. If page 3 fails, the counter goes back to 2 and the
				// next load-more asks for 3 again.
				page--;
			}
		}
	}
}

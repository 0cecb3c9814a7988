package com.lorririo.dotavideostation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorririo.api.ContentRepository;
import com.lorririo.api.Video;
import com.lorririo.common.ImageLoader;
import com.lorririo.common.ToastUtil;
import com.lorririo.pulltorefreshview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * A hero's videos: the uploads of the video site's user that the extras name, page by page, in the
 * order that the filter picks.
 */
public class ActivityHeroVideo extends BaseActivity implements View.OnClickListener {

	private final String titleExtra;
	private final String userExtra;
	List<Video> videos = new ArrayList<Video>();
	VideoListAdapter3 adapter;
	PullToRefreshGridView listView;
	int page;
	int previousCount;
	LoadState pendingState;
	boolean hasPendingState;
	String heroName;
	TextView filterButton;
	SelectorPopup filterPopup;
	int filterIndex;
	String[] filterLabels;
	/** The sort orders that the server takes, in the order of the filter's labels. */
	String[] filterValues = {"published", "view-count"};

	/**
	 * Android creates the activity through this no-argument constructor; the other lets a screen
	 * of this package read its title and user from other extras.
	 */
	public ActivityHeroVideo() {
		this("speaker_hero", "youku_hero");
	}

	/** The list's title and the user whose uploads it shows come from these two extras. */
	ActivityHeroVideo(String titleExtra, String userExtra) {
		this.titleExtra = titleExtra;
		this.userExtra = userExtra;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		setTitle(getIntent().getStringExtra(titleExtra));
		heroName = getIntent().getStringExtra(userExtra);
		filterLabels = getResources().getStringArray(R.array.video_filter_labels);
		filterButton = (TextView) findViewById(R.id.video_filter);
		filterButton.setVisibility(View.VISIBLE);
		// filterIndex starts at 0, so the first label shows, and filterValues[0], "published", is
		// its order.
		filterButton.setText(filterLabels[filterIndex]);
		filterButton.setOnClickListener(this);
		filterPopup = new SelectorPopup(this, filterButton, new VideoFilterListener(this), filterLabels);
		listView = (PullToRefreshGridView) findViewById(R.id.video_list);
		adapter = showList(this, listView, videos, new VideoItemClickListener(this), new VideoRefreshListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasPendingState) {
			hasPendingState = false;
			handleResult(this, pendingState);
		}
	}

	/** The filter button opens the filter's popup. */
	@Override
	public void onClick(View v) {
		filterButton.setSelected(true);
		// The popup opens with the current filter marked.
		filterPopup.showPopup(filterIndex);
	}

	/** Loads the first page again, in the filter's order. */
	void reload() {
		// The list is not cleared here; showPage replaces it only when a page 1 arrives.
		page = 0;
		new HeroVideoLoadTask(this).start();
	}

	static void handleResult(ActivityHeroVideo activity, LoadState state) {
		if (!showPage(state, activity.page, ContentRepository.getInstance().getUploads(), activity.videos,
				activity.adapter, activity.listView)) {
			// A failed page is stepped back so the next load asks for it again.
			activity.page--;
		}
	}

	/** Shows the videos in a list screen's grid, with its item taps and refresh, and starts loading the first page. */
	static VideoListAdapter3 showList(Activity screen, PullToRefreshGridView listView, List<Video> videos,
			AdapterView.OnItemClickListener itemClickListener, PullToRefreshGridView.OnRefreshListener refreshListener) {
		// The adapter gets the caller's list itself, so changes to it show after
		// notifyDataSetChanged.
		VideoListAdapter3 adapter = new VideoListAdapter3(screen, R.layout.item_video_grid, videos, listView.getGridView(),
				ImageLoader.getInstance());
		listView.getGridView().setAdapter(adapter);
		listView.getGridView().setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(refreshListener);
		listView.startLoadingMore();
		return adapter;
	}

	/**
	 * Shows a loaded page of a list screen: page 1 replaces the list, a later page is added to it, and an
	 * empty page tells the footer that there is no more. On a failure the footer offers a retry, a toast
	 * tells of a missing network, and false asks the caller to load the same page next time.
	 */
	static boolean showPage(LoadState state, int page, List<Video> loaded, List<Video> videos,
			ArrayAdapter<Video> adapter, PullToRefreshGridView listView) {
		// Any state but SUCCESS leaves the list untouched.
		if (state != LoadState.SUCCESS) {
			ToastUtil.isNetworkAvailable(true);
			listView.onRefreshFailed();
			return false;
		}
		if (page == 1) {
			videos.clear();
		}
		// Pages are added as they come, with no check for a video already in the list.
		videos.addAll(loaded);
		adapter.notifyDataSetChanged();
		if (loaded.isEmpty()) {
			listView.onRefreshFinish();
		} else {
			listView.onRefreshSuccess();
		}
		return true;
	}
}

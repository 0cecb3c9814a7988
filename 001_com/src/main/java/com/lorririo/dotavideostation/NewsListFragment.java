/*
 * Loads one category's news on a background thread once the activity exists, lists the titles, and
 * opens the comment screen for a tapped row. newInstance stores the category in the arguments, and
 * onActivityCreated reads it back to build the request URL. onPostExecute passes the reply to
 * showNews only while the fragment is still added, so a reply that arrives after the fragment has
 * left is dropped. The news list and the adapter's titles share positions, and onListItemClick
 * relies on that.
 */
package com.lorririo.dotavideostation;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorririo.api.Video;
import com.lorririo.api.VideoJsonParser;
import com.lorririo.common.HttpClient2;
import com.lorririo.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * One category's news from the server, by title; a tap opens the item's comments.
 */
public class NewsListFragment extends ListFragment {

	private static final String ARG_CATEGORY = "category";

	private final List<Video> news = new ArrayList<Video>();

	static Fragment newInstance(String category) {
		NewsListFragment fragment = new NewsListFragment();
		Bundle args = new Bundle();
		args.putString(ARG_CATEGORY, category);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new AsyncTask<String, Object, String>() {
			@Override
			protected String doInBackground(String... category) {
				return HttpClient2.get(String.format(ApiUrls.newsListUrl(), category[0]));
			}

			@Override
			protected void onPostExecute(String json) {
				if (isAdded()) {
					showNews(json);
				}
			}
		}.execute(getArguments().getString(ARG_CATEGORY));
	}

	/** A null reply is a failed load. */
	void showNews(String json) {
		// Clearing before adding keeps a repeated load from appending to the old items, so row
		// positions keep matching the indexes of news.
		news.clear();
		news.addAll(VideoJsonParser.parseVideos(json));
		List<String> titles = new ArrayList<String>();
		for (Video item : news) {
			titles.add(item.getTitle());
		}
		setEmptyText(getString(json == null ? R.string.news_load_failed : R.string.news_empty));
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(getActivity(), ActivityNewsComment.class);
		// The position indexes news directly, which holds because the titles were built from news
		// in the same order.
		intent.putExtra(ActivityNewsComment.EXTRA_NEWS_ID, news.get(position).getId());
		startActivity(intent);
	}
}
